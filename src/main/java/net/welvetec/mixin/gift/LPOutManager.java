/*
 * Queues incoming gift messages and shows at most two LPGiftView rows at a time in a vertical
 * LinearLayout, merging repeats into a running count. Messages are keyed by user name, receiver
 * name and id: one for a row already on screen goes into mGiftMap as a pending combo, any other is
 * queued or summed in mGiftList. addGiftContainer must be called first; the first message after it
 * starts a 100 ms timer whose tick, on the UI thread, either applies pending combos or fills free
 * slots, then plays the exit for rows idle 3 seconds or more. A removed row's message goes to the
 * handler, and release clears the shared static state.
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

public class LPOutManager {

	/**
	 * Called once a row's exit animation has ended.
	 */
	public interface EffectCallback {
		public void onFinished();
	}


	/**
	 * Messages waiting for a free slot, oldest first; a message whose key is already queued is
	 * summed into that entry rather than added.
	 */
	private static ArrayList<BeanAnimMessage> mGiftList = new ArrayList<>();
	/**
	 * Keyed by userName + receName + id joined as one string; holds at most one pending combo per
	 * key for rows already shown.
	 */
	private static Map<String, BeanAnimMessage> mGiftMap = new HashMap<>();

	private static Timer mGiftClearTimer;
	/**
	 * A row is removed once 3000 ms have passed since its message's update time; the timer checks
	 * every 100 ms.
	 */
	private static final int mGiftClearInterval = 3 * 1000; //礼物停留时长
	private static int mGiftClearTimerInterval = 100; // 定时器时间

	private static LinearLayout mAnimViewContainer;

	private static Handler mHandler;
	/**
	 * The activity is used for runOnUiThread in the timer and as the context of new rows.
	 */
	private static WeakReference<Activity> weak;


	static void dispatchGiftMapAnim() {
		startGiftMapAnim();
	}
	static void dispatchGiftListAnim() {
		startGiftAnim();
	}

	// 将礼物的view添加到某个ViewGroup中
	public static boolean addGiftContainer(Activity activity, LinearLayout animViewContainer,Handler handler) {

		// The activity is stored even when false is returned; a null or horizontal container is
		// rejected and leaves any earlier container and handler in place.
		weak = new WeakReference<>(activity);

		// 如果view是水平方向的话，就不加了
		if (animViewContainer != null && (animViewContainer.getOrientation() != LinearLayout.HORIZONTAL)) {
			mAnimViewContainer = animViewContainer;
			mHandler = handler;
			return true;
		}
		return false;
	}


	/**先将 item 添加到 List or Map**/
	public static void addAnimalMessage(final BeanAnimMessage message) {

		if (message == null){ return; }

		BeanAnimMessage animMessage = message;

		//显示动画中
		LPGiftView animaView = findViewByMessage(message);
		// Example: a queued entry with value 1 and a new one with value 2 under the same key
		// become one queued entry of 3. If the row is on screen, a pending 2 plus an incoming 1
		// sets the incoming message to 3 and it replaces the map entry.
		if(animaView == null){   //动画中view还没有加载.

			int i = isInArray(mGiftList, message);
			if(i == -1){  //List 中没有相同item
				mGiftList.add(animMessage);
			}else{  //List 中有相同item,则叠加
				mGiftList.get(i).setValue(mGiftList.get(i).getValue() +  animMessage.getValue());
			}

		}else{  //动画中view已经显示了.

			//刷新完成动画.
			BeanAnimMessage objFirst = mGiftMap.get(message.getUserName() + message.getReceName() + message.getId());

			//刷新附加 值.
			if(objFirst != null ){
				animMessage.setValue(objFirst.getValue() +  message.getValue());
			}
			mGiftMap.put(message.getUserName() + message.getReceName() + message.getId(), message);
		}

		// Only starts a timer when none is running, a container is set and the activity is still
		// alive.
		if ((mGiftClearTimer == null) && (mAnimViewContainer != null) && (weak.get() != null)) {
			startTimer();  //会只执行一次(定时器)
		}
	}


	/**判断 数组中是否有相同对象**/
	private static int isInArray(ArrayList<BeanAnimMessage> mGiftList, BeanAnimMessage message){
		// Returns the first index whose user name, receiver name and id match (ids compared with
		// ==), or -1; equals is called on the stored names, so they must not be null.
		int index = -1;
		for(int i = 0; i< mGiftList.size(); i++){
			BeanAnimMessage obj = mGiftList.get(i);
			if(obj.getUserName().equals(message.getUserName())
					&& obj.getReceName().equals(message.getReceName())
					&& obj.getId() == (message.getId())
					){
				index = i;
				return index;
			}
		}
		return index;
	}


	/**判断 Layout 中是否有相同对象**/
	private static int isInLayout(LinearLayout mAnimViewContainer, BeanAnimMessage message){

		// Same match against the children's tags; every child must carry a non-null tag.
		int index = -1;
		int count = mAnimViewContainer.getChildCount();
		for(int i = 0; i < count; i++) {
			BeanAnimMessage animalMessage = (BeanAnimMessage) mAnimViewContainer.getChildAt(i).getTag();
			if(animalMessage.getUserName().equals(message.getUserName()) &&
					animalMessage.getReceName().equals(message.getReceName()) &&
					animalMessage.getId() == (message.getId())){
				index = i;
				return  index;
			}
		}
		return index;
	}


	/**
	 * Children with a null tag are skipped; the first matching row is returned, or null when no
	 * container is set.
	 */
	private static LPGiftView findViewByMessage(BeanAnimMessage message) {
		if (mAnimViewContainer == null) {
			return null;
		}

		// 循环判断是否在显示
		int count = mAnimViewContainer.getChildCount();
		for(int i = 0; i<count; i++) {
			BeanAnimMessage animalMessage = (BeanAnimMessage) mAnimViewContainer.getChildAt(i).getTag();
			if (animalMessage != null) {
				if(animalMessage.getUserName().equals(message.getUserName()) &&
						animalMessage.getReceName().equals(message.getReceName()) &&
						animalMessage.getId() == (message.getId())){
					return (LPGiftView) mAnimViewContainer.getChildAt(i);
				}
			}
		}
		return null;
	}


	private static void removeAnimalView(int index, final EffectCallback callback) {

		if (mAnimViewContainer == null){ return;}

		// An index past the last child is ignored and the callback is then never called.
		if (index >= mAnimViewContainer.getChildCount()){ return;}

		LPGiftView lPGiftView = (LPGiftView) mAnimViewContainer.getChildAt(index);
		lPGiftView.remove(new LPAnimationManager.EffectCallback() {
			@Override
			public void onFinished() {
				if (callback != null) {
					callback.onFinished();
				}
			}
		});

	}


	/**定时器操作**/
	private static void startTimer() {

		// Fires at once and then every 100 ms; the tick's body runs on the activity's UI thread.
		mGiftClearTimer = new Timer();
		mGiftClearTimer.schedule(new TimerTask() {
			@Override
			public void run() {

				((Activity)weak.get()).runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// Pending combos take priority: new rows are added only on ticks when
						// mGiftMap is empty.
						if(mGiftMap.size() > 0){
							dispatchGiftMapAnim();
						}else if(mGiftList.size() > 0 ){
							dispatchGiftListAnim();
						}

						if (mAnimViewContainer == null) {
							return;
						}

						// 循环
						int count = mAnimViewContainer.getChildCount();
						for (int i = 0; i < count; i++) {

							// Rows are removed only by posted work, which runs after this pass; the count
							// is still rechecked on each pass.
							if (i >= mAnimViewContainer.getChildCount()) {
								return;
							}
							final LPGiftView giftView = (LPGiftView)mAnimViewContainer.getChildAt(i);
							final BeanAnimMessage animalMessage = (BeanAnimMessage)giftView.getTag();

							//释放数据,计算时间 大于 3秒，移除
							long currentClearTime = System.currentTimeMillis();
							// Age is measured from the update time, which the entry animation and
							// each combo refresh; a combo at t=1000 ms makes the row eligible from
							// the first tick at or after t=4000 ms.
							if (animalMessage != null && ((currentClearTime - animalMessage.getUpdateTime()) >= mGiftClearInterval)) {
								removeAnimalView(i, new EffectCallback() {
									@Override
									public void onFinished() {

										// The removal is posted and runs after the current work
										// finishes on the UI thread.
										new Handler().post(new Runnable()  {
											public void run()  {
												giftView.setVisibility(View.GONE);
												if (mAnimViewContainer != null){
													// The key check keeps a row that is already gone
													// from being removed again or reported to the
													// handler twice.
													int index = isInLayout(mAnimViewContainer, animalMessage);
													if (index > -1) {
														mAnimViewContainer.removeView(giftView);
														mAnimViewContainer.invalidate();
														// A combo stored for the row after the last tick goes with it.
														mGiftMap = remove(mGiftMap, animalMessage.getUserName() + animalMessage.getReceName() + animalMessage.getId());

														// Tells the handler that this row's count is final,
														// passing its message as obj.
														Message message = mHandler.obtainMessage(Constants.WHAT_SEND_DOUBLE_HIT, animalMessage);
														mHandler.sendMessage(message);

													}
												}
											}
										});

										//停止定时器.
										if (mAnimViewContainer != null
												&& mAnimViewContainer.getChildCount() == 0
												&& mGiftClearTimer != null) {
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
		}, 0, mGiftClearTimerInterval);// 实例化定时器(每 N 毫秒执行一次)
	}



	/**显示到動畫view (最多 2 个) **/
	private static void startGiftAnim() {

		// Fills up to two slots and stamps each message's update time before building its row.
		// With 0 rows and 3 queued, the first two are shown and one stays; with 1 row, one more is
		// added; with 2 rows nothing is done.
		if (mAnimViewContainer == null) {
			return;
		}

		if (mAnimViewContainer.getChildCount() == 0) {   //显示个数 为 0个

			if (mGiftList.size() >= 2) {
				for (int i = 0; i < 2; i++) {
					mGiftList.get(i).setUpdateTime(System.currentTimeMillis());
					LPGiftView view = new LPGiftView(weak.get(), mGiftList.get(i));
					mAnimViewContainer.addView(view);
				}
				mAnimViewContainer.invalidate();
				// Removing index 0 twice drops the two entries that were just shown.
				mGiftList.remove(0);
				mGiftList.remove(0);

			}else if(mGiftList.size() >= 1){
				mGiftList.get(0).setUpdateTime(System.currentTimeMillis());
				LPGiftView view = new LPGiftView(weak.get(), mGiftList.get(0));
				mAnimViewContainer.addView(view);
				mAnimViewContainer.invalidate();
				mGiftList.remove(0);
			}

		} else if(mAnimViewContainer.getChildCount() == 1){  //显示个数 为 1个

			if (mGiftList.size() >= 1) {
				mGiftList.get(0).setUpdateTime(System.currentTimeMillis());
				LPGiftView view = new LPGiftView(weak.get(), mGiftList.get(0));
				mAnimViewContainer.addView(view);
				mAnimViewContainer.invalidate();
				mGiftList.remove(0);
			}
		}

	}


	/**刷新已显示的动画view的连击数**/
	private static void startGiftMapAnim() {

		// Every row is made visible; one with a pending entry adds its value, gets a fresh update
		// time and replays the count pop, so a row at 3 with a pending 2 shows 5.
		if (mAnimViewContainer == null) {
			return;
		}

		int count = mAnimViewContainer.getChildCount();

		for (int i = 0; i<count; i++) {
			LPGiftView childView = (LPGiftView)mAnimViewContainer.getChildAt(i);
			childView.setVisibility(View.VISIBLE);

			BeanAnimMessage animaMs = (BeanAnimMessage)childView.getTag();

			BeanAnimMessage objFirst = mGiftMap.get(animaMs.getUserName() + animaMs.getReceName() + animaMs.getId());

			// 同一个key代表是同一个对象.  执行动画.
			if(objFirst != null ){
				animaMs.setValue(animaMs.getValue() + objFirst.getValue());
				animaMs.setUpdateTime(System.currentTimeMillis());
				childView.setTag(animaMs);
				childView.startComboAnim(animaMs);
			}

			// The key is dropped whether or not it had a pending entry, so each pending combo is
			// applied once.
			mGiftMap = remove(mGiftMap, animaMs.getUserName() + animaMs.getReceName() + animaMs.getId());
		}

	}

	/**Map 移除item**/
	public static Map<String, BeanAnimMessage> remove(Map<String, BeanAnimMessage> map, String key) {
		// Walks the entries and drops the one whose key matches; the same map instance is
		// returned.
		for (Iterator<Map.Entry<String, BeanAnimMessage>> it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, BeanAnimMessage> entry = it.next();
			if (key.equals(entry.getKey())) {
				it.remove();
			}
		}
		return map;
	}


	/**页面释放**/
	public static void release() {

		// Stops the timer, empties both queues and drops the container and handler; the activity
		// reference is kept. Afterwards no timer starts again until addGiftContainer sets a
		// container.
		if (mGiftClearTimer != null) {
			mGiftClearTimer.cancel();
			mGiftClearTimer = null;
		}

		mGiftList.clear();
		mGiftMap.clear();

		if(mAnimViewContainer != null){
			mAnimViewContainer = null;
		}

		if(mHandler != null){
			mHandler = null;
		}
	}







}
