/*
 * Shows a titled list of strings in a side panel and reports taps through EventBus without
 * registering itself. A caller passes a type code and a list to setDataTypeAndData, which picks
 * the title and refreshes the adapter. Each tap posts a close notice and then the tapped position
 * with that type.
 */
package com.lorsano.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.eventbusBean.Bean_DrawerLayout_position;
import com.lorsano.eventbusBean.EventBus_Notice;
import com.lorsano.utils.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class RightSlideFragment extends BaseFragment {

    public final static int TYPE_DATA_COUNTRY = 1;
    public final static int TYPE_DATA_PACKAGE = 2;
    public final static int TYPE_DATA_AGE = 3;
    /**
     * The adapter reads this field on every call, so replacing the reference in setDataTypeAndData
     * is enough before notifying it.
     */
    private List<String> dataTList = new LinkedList<String>();
    private ListViewBaseAdapter listViewBaseAdapter;
    private ListView mLv_content;
    private TextView mRight_slide_fragment_title;
    /**
     * Last type given to setDataTypeAndData and sent with each tap; 0 until then.
     */
    private int type;

    @Override
    int getLayoutId() {
        return R.layout.fragment_right_slide;
    }

    @Override
    void initView(View rootView) {
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        mRight_slide_fragment_title = (TextView) rootView.findViewById(R.id.right_slide_fragment_title);
        mLv_content = (ListView) rootView.findViewById(R.id.lv_content);
        listViewBaseAdapter = new ListViewBaseAdapter(context);
        mLv_content.setAdapter(listViewBaseAdapter);
        mLv_content.setOnItemClickListener(new MyOnItemClickListener());
    }

    @Override
    boolean hasEventBus() {
        return false;
    }


    /**
     * Needs initView to have bound the title and adapter first; the list reference is kept as
     * passed, and a type other than 1, 2 or 3 leaves the previous title.
     */
    public void setDataTypeAndData(int type, List<String> dataTList) {
        this.type = type;
        this.dataTList = dataTList;
        if (this.type == TYPE_DATA_COUNTRY) {
            mRight_slide_fragment_title.setText(getString(R.string.string_slide_choose_country));
        } else if (this.type == TYPE_DATA_AGE) {
            mRight_slide_fragment_title.setText(getString(R.string.string_slide_choose_age));
        } else if (this.type == TYPE_DATA_PACKAGE) {
            mRight_slide_fragment_title.setText(getString(R.string.string_slide_choose_package));
        }

        listViewBaseAdapter.notifyDataSetChanged();
    }


    class ListViewBaseAdapter extends BaseAdapter {

        LayoutInflater inflater;

        public ListViewBaseAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            String content = (String) getItem(position);
            if (view == null) {
                // Inflated against the list's parent without attaching, so the row keeps its
                // layout_ attributes.
                view = inflater.inflate(R.layout.item_listview_right_silde, viewGroup, false);
            }
            TextView mTv_item_content = ViewHolder.get(view, R.id.tv_item_content);
            mTv_item_content.setText(content);
            return view;
        }

        @Override
        public int getCount() {
            return dataTList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataTList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0; only the position is used.
            return 0;
        }
    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Posted in this order: first EBNOTICE_CLOSED_RAWERLAYOUT, then the tapped position
            // paired with the current type.
            EventBus.getDefault().post(new EventBus_Notice(EventBus_Notice.EBNOTICE_CLOSED_RAWERLAYOUT));
            EventBus.getDefault().post(new Bean_DrawerLayout_position(position, type));
        }
    }
}
