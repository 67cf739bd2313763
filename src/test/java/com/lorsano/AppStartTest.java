/*
 * Launches the sign-in screen under Robolectric, lays its window out at 1080 by 1920, draws it
 * into a PNG under target and prints every visible text or hint. It passes when the screen is
 * still open and shows at least two texts. Launching through FlowTest's launch means the screen is
 * torn down after the test.
 */
package com.lorsano;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsano.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app at its launcher against the server stand-in, as the README's start command does:
 * writes target/start-screen.png and prints the texts shown on the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends FlowTest {
    @Test
    public void launcherShowsSignInForm() throws Exception {
        Activity activity = launch(LoginActivity.class, null);
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at exactly 1080 by 1920 makes the drawing match
        // the bitmap's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // Creates the target folder if it is absent, so the output stream can be opened.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + " -> " + png.getAbsolutePath());
        for (String text : texts) System.out.println("  " + text);
        assertFalse(activity.isFinishing());
        assertTrue(texts.size() >= 2);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field falls back to its hint, so empty form inputs still report their
            // placeholder text.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
