/*
 * Shows a popup listing room actions built from a caller's list of ItemData, and reports the
 * user's choice to an OnPopDismissListener. The constructor stores its arguments and calls
 * initView, which wires up the list, an optional quit row and a cancel row. Picking a row
 * dismisses without the exit animation and passes that row's code to onSelect. The quit row
 * dismisses with the animation and calls onQuit, and cancel only dismisses.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.StringUtil;

import razerdp.basepopup.BasePopupWindow;

public class PopupRoomManager extends BasePopupWindow {

    private View popupView;
    private TextView tv_quit,tv_cancel;
    /**
     * Replaced by the constructor argument; the same list backs both the adapter and the code
     * lookup in the item click handler, so row positions match list indexes.
     */
    List<ItemData> items = new ArrayList<>();
    private ListView listView;
    private AdapterRoomManager adapter;
    public static boolean fillet = true;
    // false skips the animation of initExitAnimation() after an item was selected
    private boolean isAnima = true;
    private Context context;
    private String quit;
    private OnPopDismissListener listener;

    public PopupRoomManager(Context context,List<ItemData> items, String quit,OnPopDismissListener listener) {
        super(context);
        this.context =context;
        this.items = items;
        this.quit = quit;
        this.listener =listener;

        // initView reads popupView, which only onCreatePopupView assigns, so it can run only after
        // super(context) has created the popup view.
        initView();
    }


    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        // Inflated without a parent, so the layout_* parameters on the layout's root are not
        // applied here.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_room_manager, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        // Slides in from 1.0 to 0.0 in 200 ms; initExitAnimation slides back from 0.0 to 1.0 unless an
        // item has been picked.
        return getTranslateVerticalAnimation(1.0F, 0.0F, 200);
    }
    @Override
    protected Animation initExitAnimation() {

        if(isAnima) {
            return getTranslateVerticalAnimation(0.0F, 1.0F, 200);
        }else{
            return null;
        }
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {
    }


    /**
     * Must run after popupView exists; it finds views by id, so the popup_room_manager layout
     * needs tv_quit, tv_cancel and listView.
     */
    private void initView() {
        tv_quit = popupView.findViewById(R.id.tv_quit);
        tv_cancel = popupView.findViewById(R.id.tv_cancel);

        listView = popupView.findViewById(R.id.listView);
        adapter = new AdapterRoomManager(items, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parraent, View view, int i, long l) {
                // Set before dismiss() so that initExitAnimation() already sees false during this dismissal.
                isAnima=false;
                dismiss();
                if (listener != null) {
                    // i is the clicked row's position in items, the list the adapter displays. The
                    // flag set above is never reset, so any later dismissal of this instance also
                    // skips the exit animation.
                    listener.onSelect(items.get(i).code);
                }
            }
        });


        // The quit row is shown only when a quit label is passed; otherwise it is set to GONE and
        // takes no space.
        if(StringUtil.isNotNull(quit)){
            tv_quit.setVisibility(View.VISIBLE);
            tv_quit.setText(quit);
            tv_quit.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View window) {
                    // Dismisses before notifying. isAnima stays unchanged, so this exit keeps the
                    // initExitAnimation() animation.
                    dismiss();
                    if (listener != null) {
                        listener.onQuit();
                    }
                }
            });
        }else{
            tv_quit.setVisibility(View.GONE);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View window) {
                // Cancel only closes the popup; the listener is not told.
                dismiss();
            }
        });
    }





    /*****************************************接口**********************************************/
    public interface OnPopDismissListener{
        /**
         * Receives the code of the picked ItemData.
         */
        void onSelect(String code);
        /**
         * Called after the quit row has dismissed the popup.
         */
        void onQuit();
    }


    /***********************************adapter**********************************/
    public class AdapterRoomManager extends BaseAdapter {
        private List<ItemData> lists;
        private Context context;

        public AdapterRoomManager(List<ItemData> lists, Context context) {
            this.lists = lists;
            this.context = context;

        }

        @Override
        public int getCount() {
            // A null list shows as empty instead of failing.
            if(lists!=null) {
                return lists.size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so an id stays tied to a row only while the list is
            // unchanged.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled: a new view is inflated and tagged with its holder only when none
            // is passed in, and a reused view carries its holder in its tag.
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_manager, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            ItemData data = lists.get(i);
            holder.tv_operation.setText(data.title);
            return view;
        }
        class ViewHolder {
            @BindView(R.id.tv_operation)
            TextView tv_operation;
            public ViewHolder(View view) {
                // Fills tv_operation through the matching ViewHolder view binding.
                ButterKnife.bind(this,view);
            }
        }
    }

    /***************************实体**********************************/

    public static class ItemData{
        /**
         * title is the row text; code is the value onSelect receives.
         */
        public String title,code;

        public ItemData(String title, String code) {
            this.title = title;
            this.code = code;
        }
    }

}
