/*
 * Lists a course's modules as rows, each with an optional group header above a CustomViewModule. A
 * module click opens the module by its type; if its prerequisite is unfinished, a confirm dialog
 * appears instead. Confirming walks back through the prerequisites to a module that can be taken
 * and stores its nid and index in pendingNid and pendingPosition. It then expands that module's
 * group, refreshes the list and, if the row is off screen, scrolls through the listener. getView
 * flashes the row whose nid matches pendingNid and resets both fields to 0. Most paths cast the
 * context to RenewalCourseDetailActivity, so the adapter needs that activity as its context.
 */
package net.garvotro.mobile.adapter;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotro.ptl.lms.act.mvo.DispGrpActvtMvo;
import com.scic3.ciw.wrkm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.libedutto.model.ModuleItem;
import net.garvotro.libedutto.navigation.ActivityNavigator;
import net.garvotro.libedutto.util.DateUtil;
import net.garvotro.libedutto.util.LogUtil;
import net.garvotro.libedutto.util.StringUtil;
import net.garvotro.mobile.activity.RenewalCourseDetailActivity;
import net.garvotro.mobile.activity.TodoLectureDetailActivity;
import net.garvotro.mobile.category.ContentDetailActivity;
import net.garvotro.mobile.download.CustomViewModule;

public class CourseModuleAdapter extends BaseAdapter {
	
	private final String logTag = CourseModuleAdapter.class.getSimpleName();
	
	private final LayoutInflater inflater;
	private final Context context;
	private final ModuleActionListener listener;
	/**
	 * Held as passed in; setGroupExpanded and expandPendingGroup change the expanded flags on
	 * these items in place.
	 */
	private final List<ModuleItem> items;
	/**
	 * Built once in the constructor and handed to every bound CustomViewModule, so all rows share
	 * one click handler.
	 */
	private CustomViewModule.OnModuleClickListener moduleListener;
	
	/**
	 * Nid of the module to highlight, with 0 meaning none. The dialog sets it to the prerequisite
	 * nid and openPreRequireChain may replace it. It is cleared on cancel, when the target row is
	 * already visible, or when getView highlights the row.
	 */
	private int pendingNid = 0;
	/**
	 * Index into items of the pending module, used for the visibility check and the scroll.
	 */
	private int pendingPosition = 0;
	
	public CourseModuleAdapter(Context context, List<ModuleItem> items, ModuleActionListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.listener = listener;
		this.items = items;
		
		// Must run before any row is bound, because getView passes moduleListener to each
		// CustomViewModule.
		createModuleListener();
	}
	
	private void createModuleListener() {
		moduleListener = new CustomViewModule.OnModuleClickListener() {
			@Override
			public void onSelect(DispGrpActvtMvo module) {
				listener.onModuleSelected(module);
			}
			@Override
			public void onClick(DispGrpActvtMvo module) {
				// A module with an unfinished prerequisite is never opened; the user is offered a
				// jump to the prerequisite instead.
				if (isPreRequireDone(module)) {
					onModuleClick(module);
				} else {
					showPreRequireFor(module);
				}
			}
		};
	}
	
	/**
	 * Fades the layout from white to the pre-module colour over 500 ms, then back to white over
	 * another 500 ms.
	 */
	private void animateHighlight(final RelativeLayout layout) {
		int color1 = ContextCompat.getColor(context, com.lansabex.opus.R.color.white);
		int color2 = ContextCompat.getColor(context, R.color.pre_module_bg);
		
		AnimatorSet delayAnim;
		ValueAnimator anim1 = ValueAnimator.ofObject(new ArgbEvaluator(), color1, color2);
		anim1.setDuration(500);
		anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				layout.setBackgroundColor((int) animation.getAnimatedValue());
			}
		});
		
		ValueAnimator anim2 = ValueAnimator.ofObject(new ArgbEvaluator(), color2, color1);
		anim2.setDuration(500);
		anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				layout.setBackgroundColor((int) animation.getAnimatedValue());
			}
		});
		
		AnimatorSet anim = new AnimatorSet();
		anim.playSequentially(anim1, anim2);
		anim.start();
		
		// The clone replays the same pulse after a 1000 ms delay, which is when the first pulse
		// ends, so the row flashes twice over about 2 s.
		delayAnim = anim.clone();
		delayAnim.setStartDelay(1000);
		delayAnim.start();
	}
	
	private void showPreRequireFor(DispGrpActvtMvo module) {
		showPreRequireDialog(module.getPrreqActvtImplNid());
	} 
	
	/**
	 * Matches by group name, so every item in the clicked item's group, header included, flips
	 * together.
	 */
	private void setGroupExpanded(ModuleItem item, boolean expand) {
		for (ModuleItem i : items) {
			if (item.getModule().getDispGrpNm().equals(i.getModule().getDispGrpNm())) {
				i.setExpanded(expand);
			}
		}
	}
	
	/**
	 * Only the header row shows the group name and count; every row in the group shows or hides
	 * its module body according to its expanded flag.
	 */
	private void bindGroupHeader(final ModuleViewHolder holder, ModuleItem item, int position) {
		String name = StringUtil.nvl(item.getModule().getDispGrpNm());
		if (item.hasGroup()) {
			if (item.isGroupHeader()) {
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.nameView.setText(name);
				
				holder.countView.setText(String.valueOf(getGroupCount(position)));
			} else {
				holder.groupLayout.setVisibility(View.GONE);
			}
			if (item.isLastInGroup()) {
				holder.bottomDivider.setVisibility(View.VISIBLE);
			} else {
				holder.bottomDivider.setVisibility(View.GONE);
			}			
			if (item.isExpanded()) {
				holder.moduleLayout.setVisibility(View.VISIBLE);
				holder.expandIcon.setImageResource(R.drawable.course_arrow_up);
			} else {
				holder.moduleLayout.setVisibility(View.GONE);
				// This overrides the last-in-group check above, so a collapsed last row also hides
				// its divider.
				holder.bottomDivider.setVisibility(View.GONE);
				holder.expandIcon.setImageResource(R.drawable.course_arrow_down);
			}
		} else {
			// A module with no group always shows its body, with no header and no divider.
			holder.groupLayout.setVisibility(View.GONE);
			holder.moduleLayout.setVisibility(View.VISIBLE);
			holder.bottomDivider.setVisibility(View.GONE);
		}
	}
	
	/* private methods */
	private Integer getGroupCount(int position) {
		// The count is read from the header item itself rather than counted over items.
		return items.get(position).getGroupCount();
	}
	
	/**
	 * Expands the group of the pending module so its row is laid out before the highlight; if no
	 * module matches, nothing changes.
	 */
	private void expandPendingGroup() {
		String dispGrpNm = "";
		
		for (int i = 0; i < items.size(); i++) {
			ModuleItem item = items.get(i);
			if (!Integer.valueOf(pendingNid).equals(item.getModule().getActvtImplNid())) {
				continue;
			}
			// only a collapsed group of the first matching module needs expanding
			if (!TextUtils.isEmpty(item.getModule().getDispGrpNm()) && !item.isExpanded()) {
				dispGrpNm = item.getModule().getDispGrpNm();
			}
			// Stops at the first nid match even when that group needs no expanding.
			break;
		}
		
		// Expands every item that shares that group name, header included.
		if (!TextUtils.isEmpty(dispGrpNm)) {
			for (int i = 0; i < items.size(); i++) {
				ModuleItem itm = items.get(i);
				if (!dispGrpNm.equals(itm.getModule().getDispGrpNm())) {
					continue;
				}
				items.get(i).setExpanded(true);
			}
		}
	}
	
	/**
	 * Picks how to open a module from its activity type code. Two codes get their own checks; any
	 * other type goes straight to onModuleSelected.
	 */
	private void onModuleClick(DispGrpActvtMvo moduleMvo) {
		if ("ACT009".equals(moduleMvo.getActvtTypCd())) {
			// S shows the not-started alert and E goes to onLiveEnded. Any other status falls
			// through to the VOD checks below.
			switch (moduleMvo.getOnAirStsCd()) {
				case "S" :
					((RenewalCourseDetailActivity) context).showAlertDialog(R.string.live_channel_msg_before_lecture, null, false);
					break;
				case "E" :
					this.listener.onLiveEnded(moduleMvo);
					break;
				default : 
					// The VOD opens only when it is supported (Y) and the content status is 08. If
					// it is supported with another status, the not-ready message shows; if it is
					// unsupported, the end-live alert shows.
					if ("Y".equals(moduleMvo.getVodSupYn())) {
						if ("08".equals(moduleMvo.getCntsStsCd())) {
							openLecture(moduleMvo);
						} else {
							((RenewalCourseDetailActivity) context).showMessage(context.getResources().getString(R.string.live_channel_message_video_not_ready));
						}
					} else {
						((RenewalCourseDetailActivity) context).showAlertDialog(R.string.live_channel_end_live, null, false);
					}
			}
		} else if ("ACT007".equals(moduleMvo.getActvtTypCd())) {
			// Tbook lectures only need to be inside the schedule window. Other lectures also need
			// a content nid that is neither null nor 0; without one, a dialog appears whose action
			// falls back to onModuleSelected.
			if ("Y".equals(StringUtil.nvl(moduleMvo.getTbookUseYn()))) {
				if (isWithinSchedule(moduleMvo)) {
					openLecture(moduleMvo);
				} else {
					((RenewalCourseDetailActivity) context).showAlertDialog(R.string.actvt_not_period, null, true);
				}
			} else {
				if (moduleMvo.getCntsNid() != null && moduleMvo.getCntsNid().intValue() != 0) {
					if (isWithinSchedule(moduleMvo)) {
						openLecture(moduleMvo);
					} else {
						((RenewalCourseDetailActivity) context).showAlertDialog(R.string.actvt_not_period, null, true);
					}
				} else {
					((RenewalCourseDetailActivity) context).showActionDialog(R.string.actvt_lecture_msg_no_contents, null, new BaseActivity.DialogClickListener() {
						@Override
						public void onClick(View view) {
							listener.onModuleSelected(moduleMvo);
						}
					});
				}
			}
		} else {
			listener.onModuleSelected(moduleMvo);
		}
	}
	
	// follows the prerequisites back to a module whose own prerequisite is done
	private void openPreRequireChain(int pendingNid) {
		// 0 means there is no prerequisite, which ends the chain.
		if (pendingNid == 0) {
			return;
		}
		
		for (int i = 0; i < items.size(); i++) {
			ModuleItem item = items.get(i);
			
			DispGrpActvtMvo moduleMvo = item.getModule();
			if (!moduleMvo.getActvtImplNid().equals(pendingNid)) {
				continue;
			}
			
			// The first module in the chain whose own prerequisite is done becomes the target; a
			// module with no prerequisite always qualifies. If no item has the nid, the pending
			// fields keep their current values.
			if (isPreRequireDone(moduleMvo)) {
				this.pendingNid = pendingNid;
				this.pendingPosition = i;
				return;
			}
			
			// Otherwise recurses into this module's own prerequisite.
			openPreRequireChain(moduleMvo.getPrreqActvtImplNid());
		}
	}
	
	private void openLecture(DispGrpActvtMvo module) {
		// Content status 99 stops the lecture from opening and shows a language alert instead.
		if ("99".equals(module.getCntsStsCd())) {
			((BaseActivity) context).showAlertDialog(R.string.lecture_not_support_your_language, null, true);
		} else {
			// The selected nid is recorded on the activity only when the context is a
			// RenewalCourseDetailActivity.
			if (context instanceof RenewalCourseDetailActivity) {
				((RenewalCourseDetailActivity) context).selectedActvtImplNid = module.getActvtImplNid();
			}
			
			// Two argument bundles are built and passed to ActivityNavigator together with the two
			// activity classes.
			Bundle todoArgs = new Bundle();
			todoArgs.putString("todo_type_code_name", module.getActvtTypCd());
			todoArgs.putInt("todo_acvtimpl_nid_name", module.getActvtImplNid());
			todoArgs.putInt("extra_crsNid", module.getCrsNid());
			todoArgs.putBoolean("isFromCourse", true);
			todoArgs.putBoolean("todo_from_course_home", true);
			
			Bundle playerArgs = new Bundle();
			playerArgs.putBoolean("isFromCourse", true);
			playerArgs.putInt("extra_cnts_acvtimpl_nid", module.getActvtImplNid());
			playerArgs.putInt("extra_crsNid", module.getCrsNid());
			// A tbook lecture or a live VOD may come without them; a missing nid goes as 0, as a missing extra reads.
			playerArgs.putInt("extra_chNid", module.getChNid() == null ? 0 : module.getChNid());
			playerArgs.putInt("extra_cntsNid", module.getCntsNid() == null ? 0 : module.getCntsNid());
			playerArgs.putBoolean("todo_from_course_home", true);

			ActivityNavigator.getInstance().startActivity(context, TodoLectureDetailActivity.class, ContentDetailActivity.class, todoArgs, playerArgs, 311, 999, 0);
		}
	}
	
	private boolean isPreRequireDone(DispGrpActvtMvo module) {
		// A prerequisite nid of null or 0 counts as done. Otherwise only a completion flag of
		// exactly Y counts, with null read through nvl.
		if (module.getPrreqActvtImplNid() == null || module.getPrreqActvtImplNid() == 0) {
			return true;
		}
		return "Y".equals(StringUtil.nvl(module.getPrreqActvtComplYn()));
	}
	
	private boolean isWithinSchedule(DispGrpActvtMvo module) {
		// Returns true only when both bounds are present and the time falls inside them; a missing
		// start or end leaves its flag false, so the module counts as outside its schedule.
		boolean isStartTime = false, isEndTime = false;
		
		if (!StringUtil.isEmpty(module.getServerTime())) {
			// With a server time, all three strings are parsed with the same pattern and both
			// bounds are inclusive: a server time equal to the start or the end still counts as
			// inside.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {
				Date signDate = sdf.parse(module.getServerTime());
				if (!StringUtil.isEmpty(module.getStuSchdStrDtm())) {
					isStartTime = !signDate.before(sdf.parse(module.getStuSchdStrDtm()));
				}
				if (!StringUtil.isEmpty(module.getStuSchdEndDtm())) {
					isEndTime = !signDate.after(sdf.parse(module.getStuSchdEndDtm()));
				}
			} catch (Exception e) {
				LogUtil.error(logTag, e);
			}
		} else {
			// Without a server time, each bound is checked with DateUtil.compareWithNow, passing
			// true for the start and false for the end.
			if (module.getStuSchdStrDtm() != null && DateUtil.compareWithNow( true, module.getStuSchdStrDtm(), "yyyy-MM-dd HH:mm:ss")) {
				isStartTime = true;
			}
			if (module.getStuSchdEndDtm() != null && DateUtil.compareWithNow( false, module.getStuSchdEndDtm(), "yyyy-MM-dd HH:mm:ss")) {
				isEndTime = true;
			}
		}
		
		return isStartTime && isEndTime;
	}
	
	/* public methods */
	public ModuleItem getGroupItem(int position) {
		// A position at or past the end gives null, which getView treats as nothing to bind.
		return position < getCount() ? items.get(position) : null;
	}
	
	public void showPreRequireDialog(Integer preRequireNid) {
		View.OnClickListener yesListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order matters: the chain walk fixes the target, then its group is expanded,
				// then the list is refreshed, and only then is visibility checked.
				openPreRequireChain(pendingNid);
				expandPendingGroup();
				notifyDataSetChanged();
				
				// A target that is already visible is cleared at once. Otherwise the listener
				// scrolls to it, and the pending values stay until getView highlights that row.
				if (listener.isPositionVisible(pendingPosition)) {
					pendingNid = 0;
					pendingPosition = 0;
				} else {
					listener.scrollToPosition(pendingPosition);
				}
			}
		};
		
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pendingNid = 0;
				pendingPosition = 0;
			}
		};
		
		// Set before the dialog shows, so the confirm handler starts the chain walk from this
		// prerequisite.
		this.pendingNid = preRequireNid;

		((RenewalCourseDetailActivity) context).showTwoButtonDialog(R.string.todo_pre_require_couse_title, R.string.todo_pre_require_couse_detail, R.string.cancel, cancelListener, R.string.confirm, yesListener);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getGroupItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ModuleViewHolder holder = null;
		final ModuleItem item = getGroupItem(position);
		// A recycled view is reused only when its tag is this adapter's holder; any other view is
		// inflated again.
		if (convertView == null || !(convertView.getTag() instanceof ModuleViewHolder)) {
			convertView = inflater.inflate(R.layout.item_renewal_course_module_list, null);
			holder = new ModuleViewHolder();
			holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.module_group_layout);
			holder.nameView = (TextView) convertView.findViewById(R.id.module_group_name);
			holder.countView = (TextView) convertView.findViewById(R.id.module_group_count);
			holder.expandIcon = (ImageView) convertView.findViewById(R.id.module_expand_icon);
			holder.expandButtonLayout = (RelativeLayout) convertView.findViewById(R.id.module_group_expand_layout_btn);
			holder.topDivider = (ImageView) convertView.findViewById(R.id.module_group_top_divider);
			holder.bottomDivider = (ImageView) convertView.findViewById(R.id.module_group_bottom_divider);
			holder.bottomPaddingLayout = (RelativeLayout) convertView.findViewById(R.id.module_bottom_padding_layout);
			holder.moduleLayout = (RelativeLayout) convertView.findViewById(R.id.module_layout);
			holder.customView = (CustomViewModule) convertView.findViewById(R.id.module_custom_view_module);
			
			convertView.setTag(holder);
		} else {
			holder = (ModuleViewHolder) convertView.getTag();
		}
		
		if (item != null) {
			// The top divider is always shown; bindGroupHeader changes only the other parts of the
			// row.
			holder.topDivider.setVisibility(View.VISIBLE);
			bindGroupHeader(holder, item, position);
			
			holder.customView.setModule(item.getModule(), moduleListener);
			
			// The matching row flashes as it is bound and the pending values are cleared, so a
			// later rebind does not flash it again.
			if (StringUtil.toInt(item.getModule().getActvtImplNid(), 0) == pendingNid) {
				final RelativeLayout animLayout = (RelativeLayout) holder.customView.findViewById(R.id.module_layout_animation);
				animateHighlight(animLayout);
				pendingNid = 0;
				pendingPosition = 0;
			}
			
			// Only the last row gets the bottom padding.
			if (getCount() == (position + 1)) {
				holder.bottomPaddingLayout.setVisibility(View.VISIBLE);
			} else {
				holder.bottomPaddingLayout.setVisibility(View.GONE);
			}
			
			// The click toggles the whole group based on this row's own flag, then asks the
			// activity to refresh the list.
			holder.expandButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setGroupExpanded(item, !item.isExpanded());
					((RenewalCourseDetailActivity) context).refreshModuleList();
				}
			});
		}
		return convertView;
	}
	
	private class ModuleViewHolder {
		private LinearLayout groupLayout;
		private TextView nameView;
		private TextView countView;
		private ImageView expandIcon;
		private RelativeLayout expandButtonLayout;
		private ImageView topDivider;
		private ImageView bottomDivider;
		private RelativeLayout bottomPaddingLayout;
		private RelativeLayout moduleLayout;
		private CustomViewModule customView;
	}
	
	/**
	 * Callbacks to the screen that hosts the list: module selection, row visibility and scrolling
	 * for the prerequisite jump, and handling of an ended live session.
	 */
	public interface ModuleActionListener {
		public void onModuleSelected(DispGrpActvtMvo module);
		public boolean isPositionVisible(int position);
		
		public void scrollToPosition(int position);
		
		// called when the live has ended
		public void onLiveEnded(DispGrpActvtMvo module);
	}
}
