/*
 * Queues gift messages and shows them as at most two LPGiftView rows in a vertical container,
 * merging repeated gifts. addGiftContainer supplies the activity, the container and the handler.
 * addAnimalMessage then files each message into mGiftList (not yet shown) or mGiftMap (extra value
 * for a row on screen) and starts a 100 ms Timer. On each tick, on the UI thread, the manager
 * applies pending combo values or fills free rows, then removes rows whose last update is at least
 * 3000 ms old and reports each removal to the handler.
 */
package net.welvetec.mixin.gift;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.welvetec.mixin.constants.Constants;

public class LPAnimationManager {

    /**
     * Held weakly so that the static singleton does not keep the activity alive. The timer reads
     * it to reach the UI thread and to build rows.
     */
    private WeakReference<Activity> mWeak;
    private Handler mHandler;
    private LinearLayout mAnimViewContainer; // 礼物动画容器
    /**
     * Messages waiting for a free row, in arrival order; startGiftAnim takes them from the head.
     */
    private ArrayList<BeanAnimMessage> mGiftList = new ArrayList<>(); // 要显示的礼物
    /**
     * Extra value for gifts already on screen. The key is userName, receName, id and key joined
     * together, so user "a", receiver "b", id 3 and key 100 give "ab3100".
     */
    private Map<String, BeanAnimMessage> mGiftMap = new HashMap<>(); // 要连击的礼物
    private Timer mGiftClearTimer; // 礼物列表清理定时器
    /**
     * Period of the clearing timer in milliseconds. The first run happens at once.
     */
    private int mGiftClearTimerInterval = 100;
    /**
     * 礼物清理间隔时间3000毫秒
     */
    private final int mGiftClearInterval = 3000;

    private static LPAnimationManager instance;

    private LPAnimationManager() {

    }

    /**
     * Creates the shared instance on first use. It checks again inside the class lock so that two
     * threads passing the first check together do not both create one.
     */
    public static LPAnimationManager get() {
        if (instance == null) {
            synchronized (LPAnimationManager.class) {
                if (instance == null) {
                    instance = new LPAnimationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for a null or horizontal container, because rows are stacked vertically. The
     * activity reference is replaced even on rejection, and a rejected call keeps any earlier
     * container and handler.
     */
    public boolean addGiftContainer(Activity activity, LinearLayout giftContainer, Handler handler) {
        mWeak = new WeakReference<>(activity);

        if (giftContainer == null) {
            return false;
        } else if (giftContainer.getOrientation() == LinearLayout.HORIZONTAL) {
            return false;
        }
        mAnimViewContainer = giftContainer;
        mHandler = handler;

        return true;
    }

    /**
     * A message whose row is already displayed becomes a combo entry in mGiftMap. Otherwise it is
     * merged into a matching queued message or appended to the queue. The timer starts only when
     * none is running and both a container and a live activity are set.
     */
    public void addAnimalMessage(BeanAnimMessage msg) {
        if (msg == null) {
            return;
        }

        // 要显示的对象放入到礼物渲染列表

        if (findViewByMessage(msg) == null) {
            int pos = isInArray(mGiftList, msg);
            // A new message, and any "supply" message even when it matches, has its key set to the
            // current time and is queued as its own entry. A matching non-supply message adds its
            // value instead: queued 2 plus incoming 3 gives 5.
            if (pos == -1 || "supply".equals(msg.getType())) {
                msg.setKey(System.currentTimeMillis());
                mGiftList.add(msg);
            } else {
                mGiftList.get(pos).setValue(mGiftList.get(pos).getValue() + msg.getValue());
            }
        } else {
            // A pending combo for the same gift is added into the incoming message, which then
            // replaces it. Combos of 1 and 4 arriving before a tick leave one entry worth 5.
            BeanAnimMessage tempMsg = mGiftMap.get(msg.getUserName() + msg.getReceName() + msg.getId() + msg.getKey());
            if (tempMsg != null) {
                msg.setValue(tempMsg.getValue() + msg.getValue());
            }

            mGiftMap.put(msg.getUserName() + msg.getReceName() + msg.getId() + msg.getKey(), msg);
        }

        // 启动礼物渲染定时器
        if (mGiftClearTimer == null && mAnimViewContainer != null && mWeak.get() != null) {
            startTimer();
        }
    }

    /**
     * 查询某个礼物在数组中出现的位置
     */
    private int isInArray(ArrayList<BeanAnimMessage> arrayList, BeanAnimMessage msg) {
        // Finds the first queued message with the same user name, receiver name, id and key, which
        // is the identity that isInLayout and findViewByMessage also match on. Returns -1 when
        // none matches.
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getUserName().equals(msg.getUserName())
                    && arrayList.get(i).getReceName().equals(msg.getReceName())
                    && arrayList.get(i).getId() == msg.getId() && arrayList.get(i).getKey() == msg.getKey()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the child whose tag has the same identity as msg, or -1. The removal
     * callback uses it to confirm that the row is still attached.
     */
    private int isInLayout(LinearLayout container, BeanAnimMessage msg) {
        for (int i = 0; i < container.getChildCount(); i++) {
            BeanAnimMessage tempMessage = (BeanAnimMessage) container.getChildAt(i).getTag();
            if (tempMessage.getUserName().equals(msg.getUserName())
                    && tempMessage.getReceName().equals(msg.getReceName())
                    && tempMessage.getId() == msg.getId() && tempMessage.getKey() == msg.getKey()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Plays the row's own exit effect and passes its completion on. A missing container or an
     * out-of-range position returns without calling the callback.
     */
    private void removeAnimalView(int pos, final EffectCallback callback) {
        if (mAnimViewContainer == null) {
            return;
        }
        if (pos >= mAnimViewContainer.getChildCount()) {
            return;
        }

        LPGiftView animalView = (LPGiftView) mAnimViewContainer.getChildAt(pos);
        if (animalView == null) {
            return;
        }

        animalView.remove(new EffectCallback() {
            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * Schedules the recurring pass that both fills and clears rows. The pass stops only through
     * cancel, here or in release.
     */
    private void startTimer() {
        // 周期性检查礼物有效期
        mGiftClearTimer = new Timer();
        mGiftClearTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each run moves to the UI thread through the activity because it changes views.
                // Combo updates come first: while mGiftMap holds anything, that tick adds no new
                // rows from mGiftList.
                mWeak.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 将礼物放入到容器
                        if (mGiftMap.size() > 0) {
                            startGiftMapAnim();
                        } else if (mGiftList.size() > 0) {
                            startGiftAnim();
                        }

                        // The count is taken once. Rows are removed only by posted work, which runs after
                        // this pass; each pass still rechecks bounds.
                        int totalAnims = mAnimViewContainer != null ? mAnimViewContainer.getChildCount() : 0; // 获取礼物容器中礼物条目数

                        // 清理超时的礼物
                        for (int i = 0; i < totalAnims; i++) {
                            if (mAnimViewContainer == null) {
                                break;
                            }
                            if (i >= mAnimViewContainer.getChildCount()) {
                                break;
                            }

                            final LPGiftView animalView = (LPGiftView) mAnimViewContainer.getChildAt(i); // 通过遍历子节点获取标签为msg对应的View对象
                            BeanAnimMessage tempMessage = animalView != null ? (BeanAnimMessage) animalView.getTag() : null; // 获取该View的标签
                            long currentTime = System.currentTimeMillis();

                            if (tempMessage == null) {
                                continue;
                            }

                            // A row expires 3000 ms after its update time. startGiftAnim sets that
                            // time when the row is shown, and startGiftMapAnim refreshes it on
                            // each combo. A row shown at t and combined at t + 2000 is removed on
                            // the first tick at or after t + 5000.
                            if (currentTime - tempMessage.getUpdateTime() >= mGiftClearInterval) { // 当前时间与标签（礼物消息）中更新时间的差不小于清理的时间间隔（毫秒数）
                                final BeanAnimMessage animMessage = tempMessage;
                                removeAnimalView(i, new EffectCallback() {
                                    @Override
                                    public void onFinished() {
                                        // The detach is posted, and the identity check inside it
                                        // skips a row already detached by an earlier pass. A row
                                        // that stays expired across several ticks therefore
                                        // produces only one end message.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                animalView.setVisibility(View.GONE);
                                                if (mAnimViewContainer != null
                                                        && isInLayout(mAnimViewContainer, animMessage) != -1) {
                                                    mAnimViewContainer.removeView(animalView);
                                                    mAnimViewContainer.invalidate();
                                                    // 发送礼物结束消息
                                                    Message msg = mHandler.obtainMessage(Constants.WHAT_SEND_DOUBLE_HIT, animMessage);
                                                    mHandler.sendMessage(msg);
                                                }
                                            }
                                        });

                                        // 当mAnimViewContainer容器清空的时候,关闭计时器
                                        if (mAnimViewContainer != null && mAnimViewContainer.getChildCount() == 0 && mGiftClearTimer != null) {
                                            // Stops the timer when no rows remain at the moment
                                            // this callback runs. The next addAnimalMessage starts
                                            // a new one.
                                            mGiftClearTimer.cancel();
                                            mGiftClearTimer = null;
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }, 0, mGiftClearTimerInterval);
    }

    /**
     * Fills the container to at most two rows from the head of the queue. An empty container takes
     * two messages when at least two wait, otherwise one, and a container with one row takes one
     * more. Each message shown gets the current time as its update time, which starts its 3000 ms
     * lifetime.
     */
    private void startGiftAnim() {
        if (mAnimViewContainer == null) {
            return;
        }

        if (mAnimViewContainer.getChildCount() == 0) {
            if (mGiftList.size() >= 2) {
                for (int i = 0; i < 2; i++) {
                    mGiftList.get(i).setUpdateTime(System.currentTimeMillis());
                    LPGiftView view = new LPGiftView(mWeak.get(), mGiftList.get(i));
                    mAnimViewContainer.addView(view);
                }

                mAnimViewContainer.invalidate();
                // Removes index 0 twice because, after the first removal, the second message moves
                // to index 0.
                mGiftList.remove(0);
                mGiftList.remove(0);
            } else if (mGiftList.size() >= 1) {
                mGiftList.get(0).setUpdateTime(System.currentTimeMillis());
                LPGiftView view = new LPGiftView(mWeak.get(), mGiftList.get(0));
                mAnimViewContainer.addView(view);
                mAnimViewContainer.invalidate();
                mGiftList.remove(0);
            }
        } else if (mAnimViewContainer.getChildCount() == 1) {
            if (mGiftList.size() >= 1) {
                mGiftList.get(0).setUpdateTime(System.currentTimeMillis());
                LPGiftView view = new LPGiftView(mWeak.get(), mGiftList.get(0));
                mAnimViewContainer.addView(view);
                mAnimViewContainer.invalidate();
                mGiftList.remove(0);
            }
        }
    }

    /**
     * For each row on screen, adds the pending combo value to the row's message, refreshes its
     * update time, replays the combo effect and then drops that key from the map. Map entries that
     * match no row stay in the map.
     */
    private void startGiftMapAnim() {
        if (mAnimViewContainer == null) {
            return;
        }

        for (int i = 0; i < mAnimViewContainer.getChildCount(); i++) {
            final LPGiftView view = (LPGiftView) mAnimViewContainer.getChildAt(i);
            view.setVisibility(View.VISIBLE);
            BeanAnimMessage message = (BeanAnimMessage) view.getTag();
            BeanAnimMessage tempMessage = mGiftMap.get(message.getUserName() + message.getReceName() + message.getId() + message.getKey());
            if (tempMessage != null) {
                message.setValue(message.getValue() + tempMessage.getValue());
                message.setUpdateTime(System.currentTimeMillis());
                view.setTag(message);
                view.startComboAnim(message);
            }

            mGiftMap = remove(mGiftMap, message.getUserName() + message.getReceName() + message.getId() + message.getKey());
        }
    }

    /**
     * Removes each entry whose key equals objKey through the entry iterator, which allows removal
     * during the loop. Returns the same map instance.
     */
    public Map<String, BeanAnimMessage> remove(Map<String, BeanAnimMessage> map, final String objKey) {
        for (Iterator<Map.Entry<String, BeanAnimMessage>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, BeanAnimMessage> entry = iterator.next();
            String key = entry.getKey();
            if (objKey.equals(key)) {
                iterator.remove();
            }
        }

        return map;
    }

    /**
     * Returns the displayed row whose tag has the same identity as msg, skipping untagged
     * children. Returns null when no container is set or nothing matches.
     */
    private LPGiftView findViewByMessage(BeanAnimMessage msg) {
        if (mAnimViewContainer == null) {
            return null;
        }
        for (int i = 0; i < mAnimViewContainer.getChildCount(); i++) {
            BeanAnimMessage message = (BeanAnimMessage) mAnimViewContainer.getChildAt(i).getTag();
            if (message != null && message.getUserName().equals(msg.getUserName())
                    && message.getReceName().equals(msg.getReceName())
                    && message.getId() == msg.getId() && message.getKey() == msg.getKey()) {
                return (LPGiftView) mAnimViewContainer.getChildAt(i);
            }
        }

        return null;
    }

    /**
     * Stops the timer, empties both queues, detaches every row and drops pending handler work.
     * addGiftContainer must be called again before any message can start the timer.
     */
    public void release() {
        if (mGiftClearTimer != null) {
            mGiftClearTimer.cancel();
            mGiftClearTimer = null;
        }

        mGiftList.clear();
        mGiftMap.clear();

        if (mAnimViewContainer != null) {
            mAnimViewContainer.removeAllViews();
            mAnimViewContainer = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Completion hook passed to LPGiftView.remove and passed on by removeAnimalView.
     */
    public interface EffectCallback {
        void onFinished();
    }

}
