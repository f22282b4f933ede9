// Stand-in for NetEase IM UI kit (uikit) business.session.fragment.MessageFragment (the app's
// customised one): the kit is not served here. The chat of one session, built in code: the
// session's messages from the local MsgService (new ones added as they are sent or arrive), an
// input line with "+" and send, and a "+" panel (reward, quick replies, picture or video) whose
// taps go to the CallbackInputClick; the CallbackShow hears when that panel opens or closes. Local tips and the peer's info card are shown, not sent.
package com.netease.nim.uikit.business.session.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nim.uikit.extension.MyInfoCardAttachment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements ModuleProxy, View.OnClickListener {
    private static final int REQUEST_PICK = 0x4D46;
    private static final int SEND = 1, MORE = 2, GRATUITY = 3, FAST_SPEAK = 4, SHOW_POP = 5;

    /**
     * Set by the chat screen when the session has an order; shared by all fragments, not read here.
     */
    public static boolean onFirstChat;

    public Container container;
    private int containerId;
    private CallbackInputClick callbackInputClick;
    private CallbackShow callbackShow;
    private boolean showGratuity = true;
    private View gratuityButton;
    private final List<IMMessage> items = new ArrayList<>();
    private final List<IMMessage> infoCards = new ArrayList<>();
    private final MsgAdapter adapter = new MsgAdapter(items);
    private RecyclerView listView;
    private EditText input;
    private View morePanel;
    private int pickType;

    public interface CallbackShow {
        void getViewHeight(int viewHeight, boolean is_show);
    }

    public interface CallbackInputClick {
        void OnGratuity();

        void OnFastSpeak();

        void OnSendMessage(String text);

        void OnShowPop();

        void OnShowMoreInput(boolean isShowMoreInput);

        void OnChangeBg();
    }

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage m : messages) {
                if (m.getSessionId().equals(container.account) && m.getSessionType() == container.sessionType && !items.contains(m)) {
                    append(m);
                }
            }
        }
    };

    /**
     * The arguments carry "account" and the session "type"; the container is made from them.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) {
            return;
        }
        SessionTypeEnum type = (SessionTypeEnum) args.getSerializable("type");
        container = new Container(args.getString("account"), type == null ? SessionTypeEnum.P2P : type, this);
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setCallbackInputClick(CallbackInputClick callbackInputClick) {
        this.callbackInputClick = callbackInputClick;
    }

    public void setCallbackShow(CallbackShow callbackShow) {
        this.callbackShow = callbackShow;
    }

    /** Whether the "+" panel offers the reward button. */
    public void setShowGratuity(boolean show) {
        showGratuity = show;
        if (gratuityButton != null) {
            gratuityButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Draws the messages again, e.g. after the names or friends behind them changed. */
    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub loads the session's history once, at most 100 messages. The kit's fragment
        // instead fetches older messages page by page as the list is pulled down, which never
        // happens here.
        NIMClient.getService(MsgService.class).queryMessageList(container.account, container.sessionType, 0, 100)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result != null) {
                            items.addAll(0, result);
                        }
                    }
                });
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.addView(button(context, "+", MORE));
        input = new EditText(context);
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && callbackInputClick != null) {
                    callbackInputClick.OnChangeBg();
                }
            }
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        inputBar.addView(button(context, "发送", SEND));
        root.addView(inputBar);

        LinearLayout panel = new LinearLayout(context);
        gratuityButton = button(context, "打赏", GRATUITY);
        gratuityButton.setVisibility(showGratuity ? View.VISIBLE : View.GONE);
        panel.addView(gratuityButton);
        panel.addView(button(context, "快捷语", FAST_SPEAK));
        panel.addView(button(context, "图片/视频", SHOW_POP));
        panel.setVisibility(View.GONE);
        morePanel = panel;
        root.addView(panel);
        return root;
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroy();
    }

    private Button button(Context context, String text, int what) {
        Button button = new Button(context);
        button.setText(text);
        button.setTag(what);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        switch ((Integer) v.getTag()) {
            case SEND:
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                if (callbackInputClick != null) {
                    callbackInputClick.OnSendMessage(text);
                } else if (sendMessage(MessageBuilder.createTextMessage(container.account, container.sessionType, text))) {
                    restoreText();
                }
                break;
            case MORE:
                boolean show = morePanel.getVisibility() != View.VISIBLE;
                morePanel.setVisibility(show ? View.VISIBLE : View.GONE);
                if (callbackInputClick != null) {
                    callbackInputClick.OnShowMoreInput(show);
                }
                if (callbackShow != null) {
                    callbackShow.getViewHeight(morePanel.getHeight(), show);
                }
                break;
            case GRATUITY:
                if (callbackInputClick != null) {
                    callbackInputClick.OnGratuity();
                }
                break;
            case FAST_SPEAK:
                if (callbackInputClick != null) {
                    callbackInputClick.OnFastSpeak();
                }
                break;
            case SHOW_POP:
                if (callbackInputClick != null) {
                    callbackInputClick.OnShowPop();
                } else {
                    showPop(0);
                }
                break;
        }
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        append(message);
        return true;
    }

    private void append(IMMessage message) {
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        if (listView != null) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    public void setInput(String text) {
        if (input != null) {
            input.setText(text);
            input.setSelection(input.getText().length());
        }
    }

    public void restoreText() {
        if (input != null) {
            input.setText("");
        }
    }

    /**
     * Shows a grey tip in the chat and keeps it in the session on this machine only.
     */
    public void addLocalMsg(String text) {
        IMMessage tip = MessageBuilder.createTipMessage(container.account, container.sessionType);
        tip.setContent(text);
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, false);
        append(tip);
    }

    /**
     * Shows the peer's profile (the account's info reply) as a card at the end of the chat; the card
     * is not stored.
     */
    public void addLocalInfoCard(JSONObject info) {
        MyInfoCardAttachment card = new MyInfoCardAttachment();
        card.fromJson(info);
        if (getArguments() != null && getArguments().getString("dispatch_id") != null) {
            card.setDispatch_id(getArguments().getString("dispatch_id"));
        }
        IMMessage message = MessageBuilder.createCustomMessage(container.account, container.sessionType, card);
        infoCards.add(message);
        append(message);
    }

    public void deleteLocalInfoCard() {
        items.removeAll(infoCards);
        infoCards.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps only the newest info card.
     */
    public void deleteLocalInfoCardMore() {
        if (infoCards.size() > 1) {
            List<IMMessage> older = new ArrayList<>(infoCards.subList(0, infoCards.size() - 1));
            items.removeAll(older);
            infoCards.removeAll(older);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the system picker: 0 for a picture, 1 for a video; the pick is sent to the session.
     */
    public void showPop(int type) {
        pickType = type;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type == 0 ? "image/*" : "video/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || getContext() == null) {
            return;
        }
        String path = FileUtil.getRealFilePathFromUri(getContext(), data.getData());
        if (path == null) {
            return;
        }
        File file = new File(path);
        sendMessage(pickType == 0
                ? MessageBuilder.createImageMessage(container.account, container.sessionType, file)
                : MessageBuilder.createVideoMessage(container.account, container.sessionType, file));
    }

    public void cancelMoreInput() {
        if (morePanel != null) {
            morePanel.setVisibility(View.GONE);
        }
        if (callbackInputClick != null) {
            callbackInputClick.OnShowMoreInput(false);
        }
    }

    /**
     * While resumed the session is the chatting one: its messages count as read.
     */
    public void setResume(boolean resume) {
        NIMClient.getService(MsgService.class).setChattingAccount(
                resume ? container.account : MsgService.MSG_CHATTING_ACCOUNT_NONE, container.sessionType);
    }

    /**
     * Rows of the chat, each made by the view holder that NimUIKitImpl names for its message.
     */
    private static class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {
        private final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();

        MsgAdapter(List<IMMessage> data) {
            super(data);
        }

        @Override
        public int getItemViewType(int position) {
            Class<? extends MsgViewHolderBase> holder = NimUIKitImpl.getMsgItemViewHolder(data.get(position));
            if (!types.contains(holder)) {
                types.add(holder);
            }
            return types.indexOf(holder);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MsgViewHolderBase holder;
            try {
                holder = types.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            } catch (Exception e) {
                holder = new MsgViewHolderText(this);
            }
            return new Row(holder.createView(parent), holder);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder row, int position) {
            ((Row) row).holder.bind(data.get(position));
        }
    }

    private static class Row extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        Row(View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
