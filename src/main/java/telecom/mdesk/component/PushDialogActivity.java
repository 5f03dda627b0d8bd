/*
 * Shows one push message as a dialog: title, HTML description, banner image, one or two buttons
 * depending on item type, an optional never-prompt checkbox, and an optional single- or
 * multiple-choice question. The message arrives as a parcelable extra set by start3. onCreate
 * starts a worker thread for the banner, which posts its result back through the shared handler.
 * Button clicks route to the message's own callbacks; with a question, a non-empty answer is
 * required and is submitted off the main thread before the dialog closes. Leaving without a click
 * or back press counts as a dismissal and deletes the cached banner file.
 */
package telecom.mdesk.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.push.BannerCache;
import telecom.mdesk.push.PushItem;
import telecom.mdesk.utils.ImageUriLoader;
import telecom.mdesk.utils.LoadException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.UtilityException;
import telecom.mdesk.utils.http.data.ChoiceMode;
import telecom.mdesk.utils.http.data.PushQuestionInfo;
import telecom.mdesk.utils.http.data.PushQuestionOption;

public class PushDialogActivity extends ThemeFontActivity implements OnClickListener, OnCheckedChangeListener {

	/**
	 * NEW_TASK lets a non-activity context, such as a service, start the dialog.
	 */
	public static void start3(Context context, PushItem message) {
		Intent intent = new Intent(context, PushDialogActivity.class);
		intent.putExtra("telecom.mdesk.component.EXTRA_PUSHMESSAGE", message);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
    }
	
	private TextView titleView;
	private TextView descriptionView;
	private TextView leftButton;
	private TextView rightButton;
	private CheckBox neverPromptCheckBox;
	private LinearLayout neverPromptLayout;
	private LinearLayout questionCheckLayout;

	private TextView questionTitleView;
	private LinearLayout choiceGroupLayout;
	
	PushItem pushMessage;
	/**
	 * Set by any button click or back press; onPause then skips the dismiss callback and the cache deletion.
	 */
	private boolean clicked = false;
	private boolean hasQuestion;
	
	/**
	 * Options currently ticked, kept in step by choiceListener; created only when the message has
	 * a question, so it stays null otherwise.
	 */
	List<PushQuestionOption> selectedOptions;
	/**
	 * Written by the loader thread and read in the runnable it posts to the handler.
	 */
	Bitmap banner;
	String bannerUrl;
	/**
	 * Banner size in dp; the loader multiplies both sides by display density, e.g. 167 x 320 at
	 * density 2.0 becomes 334 x 640 px.
	 */
	private final int bannerWidth = 167;
	
	private final int bannerHeight = 320;
	
	ImageView topIcon;
	
	/**
	 * One static handler shared by all instances; the banner thread and the answer thread post
	 * their results through it.
	 */
	static Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setFinishOnTouchOutside exists only from API 11, hence the check against GINGERBREAD_MR1
		// (API 10); with false, touches outside the dialog do not close it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			setFinishOnTouchOutside(false);
		}
		setContentView(LayoutResources.push_dialog_layout);
		Intent intent = getIntent();
		// pushMessage is used without a null check from here on, so the intent must carry this
		// extra, as start3 ensures.
		pushMessage = (PushItem)intent.getParcelableExtra("telecom.mdesk.component.EXTRA_PUSHMESSAGE");
		topIcon = (ImageView)this.findViewById(ViewIds.push_dialog_top_icon);
		titleView = (TextView)this.findViewById(ViewIds.push_message_title);
		descriptionView = (TextView)this.findViewById(ViewIds.push_message_description);
		descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
		leftButton = (TextView)this.findViewById(ViewIds.push_dialog_left);
		leftButton.setOnClickListener(this);
		rightButton = (TextView)this.findViewById(ViewIds.push_dialog_right);
		rightButton.setOnClickListener(this);
		neverPromptCheckBox = (CheckBox)this.findViewById(ViewIds.checkbox);
		neverPromptCheckBox.setOnCheckedChangeListener(this);
		neverPromptLayout = (LinearLayout)this.findViewById(ViewIds.never_prompt_update_layout);
		questionCheckLayout = (LinearLayout)this.findViewById(ViewIds.question_check_layout);		
		questionTitleView = (TextView)this.findViewById(ViewIds.question_title);
		choiceGroupLayout = (LinearLayout)this.findViewById(ViewIds.choice_group);
		
		bannerUrl = pushMessage.getImageUrl();
		
		// Density is read on the main thread and captured for the worker.
		final float densityRate = getResources().getDisplayMetrics().density;
		new Thread() {
			public void run() {
				 final int destWidth = (int)(bannerWidth*densityRate);
		         final int destHeight =  (int)(bannerHeight*densityRate);
		         try {
					// The cache call takes height before width. Any of the three exceptions leaves
					// banner null.
					banner = BannerCache.loadBanner(PushDialogActivity.this, bannerUrl, destHeight, destWidth);
				} catch (StorageException e) {
					e.printStackTrace();
				} catch (LoadException e) {
					e.printStackTrace();
				} catch (UtilityException e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the cache gave no bitmap but a URL exists, ImageUriLoader loads it
						// straight into topIcon, and a malformed URL is only logged. With no URL,
						// setImageBitmap(null) clears the icon.
						if(banner == null && bannerUrl != null) {
							try {
								ImageUriLoader.load(PushDialogActivity.this, topIcon, new URI(bannerUrl));
							} catch (URISyntaxException e) {
								Logger.info(PushDialogActivity.class.getName(), "get Barner with url " + bannerUrl +" failed");
							}
						} else {
							topIcon.setImageBitmap(banner);
						}
					}});
			}
		}.start();
		
		final String title = pushMessage.getTitle();
		this.titleView.setText(title);
		final String description = pushMessage.getContent();
		// The content is parsed as HTML, so its tags are rendered rather than shown as text.
		this.descriptionView.setText(Html.fromHtml(description));
		
		// The never-prompt row appears only for clickable messages, labelled with the message's
		// cancel text; onCheckedChanged copies its state into the message.
		if(pushMessage.isClickable()){
			neverPromptLayout.setVisibility(View.VISIBLE);
			final String cancelString = pushMessage.getCancelText();
			neverPromptCheckBox.setText(cancelString);
	    	
		} else {
			neverPromptLayout.setVisibility(View.GONE);
		}
	   
		
		// Type 1 shows a single full-width left button; type 2 shows left and right buttons with
		// split backgrounds. Any other type keeps the layout's default buttons.
		if(pushMessage.getItemType() == 1){
			leftButton.setVisibility(View.VISIBLE);
	    	rightButton.setVisibility(View.GONE);
	    	leftButton.setBackgroundResource(DrawableRes.common_res_alertdialog_full_btn_selector);
	    	final String buttonText = pushMessage.getButtonText(this);
	    	leftButton.setText(buttonText);
		} else if ( pushMessage.getItemType() == 2){
			leftButton.setVisibility(View.VISIBLE);
	    	rightButton.setVisibility(View.VISIBLE);
	    	leftButton.setBackgroundResource(DrawableRes.common_res_alertdialog_left_btn_selector);
	    	rightButton.setBackgroundResource(DrawableRes.common_res_alertdialog_right_btn_selector);
	    	
	    	final String leftButtonText = pushMessage.getLeftButtonText(this);
	    	final String rightButtonText = pushMessage.getSubButtonText(this);
	    	leftButton.setText(leftButtonText);
	    	rightButton.setText(rightButtonText);
		}
		
    	
		PushQuestionInfo questionInfo = pushMessage.getQuestionInfo();
		if (questionInfo == null) {
			questionCheckLayout.setVisibility(View.GONE);
			// Without a question, the description reserves at least four lines; with one, the
			// minimum drops to zero to leave room for the question.
			descriptionView.setMinLines(4);
			hasQuestion = false;
		} else {
			hasQuestion = true;
			selectedOptions = new ArrayList<PushQuestionOption>();
			questionCheckLayout.setVisibility(View.VISIBLE);
			descriptionView.setMinLines(0);
			questionTitleView.setText(questionInfo.getTitle());
			List<PushQuestionOption> options = questionInfo.getOptions().getArray();
			// Choice types other than SINGLE and MULTIPLE add no option views. selectedOptions
			// then stays empty, so isAnswerValid rejects every submit.
			if (questionInfo.getType() == ChoiceMode.SINGLE) {
				addRadioOptions(options);
			} else if (questionInfo.getType() == ChoiceMode.MULTIPLE) {
				addCheckOptions(options);
			}
		}
		
		
	}
	
	private void addRadioOptions(List<PushQuestionOption> options) {
		// The RadioGroup makes the buttons exclusive: checking one unchecks the previous one,
		// which fires choiceListener with false and removes it. selectedOptions therefore holds at
		// most one entry.
		RadioGroup optGroup = new RadioGroup(this);
		optGroup.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		optGroup.setGravity(Gravity.LEFT);
		optGroup.setOrientation(LinearLayout.VERTICAL);
		for(PushQuestionOption option : options) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			radioButton.setOnCheckedChangeListener(choiceListener);
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			radioButton.setTextColor(0xff666666);
			radioButton.setText(option.getOptionName());
			// The option object rides in the tag so choiceListener can map a button back to its
			// option.
			radioButton.setTag(option);
			optGroup.addView(radioButton);
		}
		
		choiceGroupLayout.addView(optGroup);
	}
	
	CompoundButton.OnCheckedChangeListener choiceListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The contains checks keep the list free of duplicates and make repeated events
			// harmless.
			PushQuestionOption selectedOption = (PushQuestionOption) buttonView.getTag();
			if (!selectedOptions.contains(selectedOption) && isChecked) {
				selectedOptions.add(selectedOption);
			} else if (selectedOptions.contains(selectedOption) && !isChecked) {
				selectedOptions.remove(selectedOption);
			}
		}
	};
	
	/**
	 * Checkboxes go straight into choiceGroupLayout with no group, so any number can be ticked.
	 */
	private void addCheckOptions(List<PushQuestionOption> options) {
		for(PushQuestionOption option : options) {
			CheckBox checkBox = new CheckBox(this);
			checkBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			checkBox.setOnCheckedChangeListener(choiceListener);
			checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			checkBox.setTextColor(0xff666666);
			checkBox.setText(option.getOptionName());
			checkBox.setTag(option);
			choiceGroupLayout.addView(checkBox);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the never-prompt checkbox uses this listener; the option buttons use choiceListener
		// instead.
		if(buttonView.getId() == ViewIds.checkbox){
			pushMessage.setSelected(isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		// Set before any branch, so even a click that isAnswerValid rejects stops onPause from
		// reporting a dismissal.
		clicked = true;
		int id = v.getId();
		// For type 1, the left button is the only action and goes through the answer check. For
		// type 2 it is the secondary action and closes at once, without checking the question.
		if(id == ViewIds.push_dialog_left){
			if(pushMessage.getItemType() == 1){
				if (isAnswerValid()) {
					handleButtonAction();
				}
			} else if(pushMessage.getItemType() == 2){
				pushMessage.onLeftClick(this);
				deleteBannerCache();
				finish();
			}
		} else if (id == ViewIds.push_dialog_right) {
			if (isAnswerValid()) {
				handleButtonAction();
			}
		}
	}

	private boolean isAnswerValid() {
		boolean answerValid = false;
		// Rejects, with a toast, only when a question exists and nothing is selected; without a
		// question this always returns true.
		if (hasQuestion && selectedOptions.size() == 0) {
			Toast.makeText(this, StringResourceIds.push_dialog_question_no_answer, Toast.LENGTH_SHORT).show();
		} else {
			answerValid = true;
		}
		return answerValid;
	}
	
	private void handleButtonAction() {
		if (!hasQuestion) {
			if(pushMessage.getItemType() == 1){
				pushMessage.onItemClick(this);
			} else if(pushMessage.getItemType() == 2){
				pushMessage.onRightClick(this);
			}
			deleteBannerCache();
			finish();
		} else {
			// submitAnswer runs on a worker thread and its result is posted to the handler.
			// Success closes the dialog; failure keeps it open with a toast, so the user can try
			// again.
			new Thread() {

				@Override
				public void run() {
					final boolean success = pushMessage.submitAnswer(PushDialogActivity.this, selectedOptions);
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if (success) {
								deleteBannerCache();
								finish();
								Toast.makeText(PushDialogActivity.this, StringResourceIds.push_dialog_question_successed, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(PushDialogActivity.this, StringResourceIds.push_dialog_question_failed, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				
			}.start();
		}
	}
	
	/**
	 * Removes the file kept under the push directory at banner/ plus the MD5 of the URL. A null or
	 * empty URL, or a missing file, does nothing, and storage errors are only printed.
	 */
	final void deleteBannerCache() { 
    	try {
    		if(bannerUrl != null){
				String imageUrl = bannerUrl;
				if (!TextUtils.isEmpty(imageUrl)) {
		        	String md5Name = Md5Utils.stringMd5(imageUrl);
		        	File cacheDir = StorageUtils.getPushDir(PushDialogActivity.this);
		        	File file = new File(cacheDir, "banner/"+md5Name);
	        		if (file.exists()) {
	        			file.delete();
	        		}
				}
    		}
		} catch (StorageException e) {
			e.printStackTrace();
		} catch (LoadException e) {
			e.printStackTrace();
		} catch (UtilityException e) {
			e.printStackTrace();
		}
        
    }

	
	@Override
	public void onBackPressed() {
		// Reports the dismissal itself and sets clicked, so the onPause that follows does not
		// report it a second time.
		pushMessage.onDismiss(this);
		deleteBannerCache();
		clicked = true;
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		// Any other way of leaving, such as the home key or another activity on top, is reported
		// once as a dismissal. After a click or back press this is skipped.
		if (!clicked) {
			pushMessage.onDismiss(this);
			deleteBannerCache();
		}
		super.onPause();
	}

	
	
}
