/*
 * Base activity pairing a tabbed ViewPager with a bottom confirm panel whose OK and Cancel buttons
 * call a CloudCallback. Views are looked up whenever a subclass calls setContentView, so that call
 * must come before setPagerAdapter or any panel method. The tabMode and confirmPanelVisible flags
 * decide which of the tab, confirm and bottom panels show, and visibility changes use shared enter
 * and exit animations. The page-change callbacks are empty hooks for subclasses.
 */
package telecom.mdesk.cloudmanager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;

import telecom.mdesk.AnimResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.component.ThemeFontFragmentActivity;

public abstract class PagerActivityWithConfirmPanel extends ThemeFontFragmentActivity 
	implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * In tab mode the tab and confirm panels swap in place; outside it the whole bottom panel
	 * slides in or out.
	 */
	boolean tabMode = true;
	private TabPageIndicator indicator;
	StealTouchEventViewPager pager;
	private View confirmPanel, tabPanel, bottomPanel, confirmOkButton,
			confirmCancelButton;
	private TextView confirmInfo;
	private Animation panelEnterAnim;
	private Animation panelExitAnim;
	/**
	 * Read only in setTabMode; it starts true and nothing in this class changes it.
	 */
	private boolean tabPanelVisible = true;
	private boolean confirmPanelVisible = false;

	private void initViews() {
		pager = (StealTouchEventViewPager) findViewById(ViewIds.pager);
		indicator = (TabPageIndicator) findViewById(ViewIds.indicator);

		// Page changes come through the indicator, so subclasses override the three listener
		// methods below to react.
		this.indicator.setOnPageChangeListener(this);

		confirmPanel = findViewById(ViewIds.cloud_drive_confirm_panel);
		tabPanel = findViewById(ViewIds.cloud_drive_tab_panel);
		bottomPanel = findViewById(ViewIds.cloud_drive_bottom_panel);
		confirmInfo = (TextView) findViewById(ViewIds.cloud_drive_confirm_info);
		// Both buttons are looked up inside confirmPanel, so the layout must nest them there.
		confirmOkButton = confirmPanel
				.findViewById(ViewIds.cloud_drive_confirm_ok);
		confirmCancelButton = confirmPanel
				.findViewById(ViewIds.cloud_drive_confirm_cancel);

		confirmOkButton.setOnClickListener(this);
		confirmCancelButton.setOnClickListener(this);

		panelEnterAnim = AnimationUtils.loadAnimation(this,
				AnimResources.options_panel_enter);
		panelExitAnim = AnimationUtils.loadAnimation(this,
				AnimResources.options_panel_exit);
	}

	public final void setPagerAdapter(PagerAdapter adapter) {
		pager.setAdapter(adapter);
		// The indicator is bound after the adapter is set so it can read the pages.
		indicator.setViewPager(pager);
	}

	public final void setConfirmInfo(CharSequence seq) {
		confirmInfo.setText(seq);
	}

	/**
	 * May be null, in which case onClick ignores both buttons.
	 */
	private CloudCallback confirmListener;

	public final void setConfirmListener(CloudCallback listener) {
		confirmListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public final void setConfirmPanelVisible(boolean visible) {
		// A call with the current value does nothing, so animations are not replayed.
		if (this.confirmPanelVisible != visible) {
			this.confirmPanelVisible = visible;
			if (visible) {
				// Outside tab mode the confirm panel appears by sliding in the whole bottom panel
				// and hiding the tabs.
				if (!tabMode) {
					bottomPanel.startAnimation(panelEnterAnim);
					confirmPanel.setVisibility(View.VISIBLE);
					bottomPanel.setVisibility(View.VISIBLE);
					tabPanel.setVisibility(View.GONE);
				} else {
					confirmPanel.startAnimation(panelEnterAnim);
					confirmPanel.setVisibility(View.VISIBLE);
					// The tabs animate out only when they are currently shown.
					if (tabPanel.getVisibility() == View.VISIBLE) {
						tabPanel.startAnimation(panelExitAnim);
						tabPanel.setVisibility(View.GONE);
					}
				}

			} else {
				// Outside tab mode the bottom panel slides out and is hidden, while the confirm
				// panel inside it is left VISIBLE.
				if (!tabMode) {
					bottomPanel.startAnimation(panelExitAnim);
					confirmPanel.startAnimation(panelExitAnim);
					bottomPanel.setVisibility(View.GONE);
					confirmPanel.setVisibility(View.VISIBLE);
					tabPanel.setVisibility(View.GONE);
				} else {
					confirmPanel.startAnimation(panelExitAnim);
					confirmPanel.setVisibility(View.GONE);

					if (tabMode && (tabPanel.getVisibility() == View.GONE)) {
						tabPanel.startAnimation(panelEnterAnim);
						tabPanel.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Entering tab mode restores the tab and confirm panels from their flags and slides the bottom
	 * panel in; leaving it slides the bottom panel out.
	 */
	public final void setTabMode(boolean tabMode) {
		if (this.tabMode != tabMode) {
			this.tabMode = tabMode;
			if (tabMode) {
				if (tabPanelVisible)
					tabPanel.setVisibility(View.VISIBLE);
				else
					tabPanel.setVisibility(View.GONE);

				if (confirmPanelVisible)
					confirmPanel.setVisibility(View.VISIBLE);
				else
					confirmPanel.setVisibility(View.GONE);

				bottomPanel.startAnimation(panelEnterAnim);
				bottomPanel.setVisibility(View.VISIBLE);
			} else {
				bottomPanel.startAnimation(panelExitAnim);
				bottomPanel.setVisibility(View.GONE);
			}
		}
	}

	public final StealTouchEventViewPager getPager() {
		return pager;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == ViewIds.cloud_drive_confirm_ok) {
			if (confirmListener != null)
				confirmListener.onStart();
		} else if (i == ViewIds.cloud_drive_confirm_cancel) {
			if (confirmListener != null)
				confirmListener.onFinish();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initViews();
	}
}
