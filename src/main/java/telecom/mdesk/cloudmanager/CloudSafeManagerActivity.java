/*
 * Runs a pattern-maze password screen that sets, edits or checks a drawn maze, driven by the
 * launch intent's action and an integer mode that picks which views, texts and button labels are
 * shown. Setting goes INIT, then draw (CHOOSE), drawn (CHOOSED), redraw (CONFIRM) and matched
 * (CONFIRMED). Editing and checking compare a drawing against a stored value, hashing it first
 * when the MD5 flag is set. Drawings arrive through the LoadCallback2 callback, and buttons and
 * dialogs move between modes. A sync service fetches the stored maze through a shared static
 * handler, and results go back through setResult and, for checks, an optional Messenger.
 */
package telecom.mdesk.cloudmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.MenuResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.component.ButtonProgressDialog;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.component.ThemeFontActivity;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.SafeMazeStore;
import telecom.mdesk.widget.LoadCallback2;
import telecom.mdesk.widget.MazePasswordView;

public class CloudSafeManagerActivity extends ThemeFontActivity implements
		View.OnClickListener, LoadCallback2 {

	/**
	 * Process-wide handler: message 17 must carry a Context in obj, which is used to show the
	 * registration tip.
	 */
	private static Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				Toast.makeText((Context) msg.obj,
						StringResourceIds.user_regist_tip, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public static final String ACTION_CHECK_PATTERN = "telecom.mdesk.cloudmanager.ACTION_CHECK_PATTERN";
	public static final String ACTION_SET_PATTERN = "telecom.mdesk.cloudmanager.ACTION_SET_PATTERN";
	public static final String ACTION_EDIT_PATTERN = "telecom.mdesk.cloudmanager.ACTION_EDIT_PATTERN";
	public static final String EXTRA_COMPARE_PASS = "telecom.mdesk.cloudmanager.EXTRA_COMPARE_PASS";
	public static final String EXTRA_ACCOUNT_INFO = "telecom.mdesk.cloudmanager.EXTRA_ACCOUNT_INFO";
	public static final String EXTRA_RETURN_PASS = "telecom.mdesk.cloudmanager.EXTRA_RETURN_PASS";
	private static final String EXTRA_INPUT_MD5CRYPT = "telecom.mdesk.cloudmanager.EXTRA_INPUT_MD5CRYPT";
	private static final String EXTRA_RESULT_HANDLER = "telecom.mdesk.cloudmanager.EXTRA_RESULT_HANDLER";
	public static final String EXTRA_ENABLE_LOCKER = "telecom.mdesk.cloudmanager.EXTRA_ENABLE_LOCKER";

	/**
	 * Static so it outlives one activity instance; fetchMaze points its activity field at the
	 * current instance and onDestroy clears it.
	 */
	static SafePassHandler syncCallback;
	private static final String TAG = "safe_man";
	private static final int MODE_SETTING_INIT = 0;
	private static final int MODE_SETTING_CHOOSE = 1;
	private static final int MODE_SETTING_CHOOSED = 2;
	private static final int MODE_SETTING_CONFIRM = 3;
	private static final int MODE_SETTING_CONFIRMED = 4;
	/**
	 * Modes 5 and 6 are both confirm modes: they show the forget-password link, allow the get-maze
	 * menu item and trigger the five-failure lockout in onError.
	 */
	private static final int MODE_EDIT_CONFIRM = 5;
	private static final int MODE_CHOOSE_CONFIRM = 6;

	String action;
	String comparePass;
	boolean md5Input;
	String firstPattern;

	TextView titleView;
	TextView accountView;
	TextView tipView;
	TextView patternTitleView;
	MazePasswordView mazeView;
	TextView forgetPasswordView;
	Button okButton;
	Button cancelButton;
	MenuInflater menuInflater;
	boolean finished = false;

	String accountInfo;
	/**
	 * Starts at -1 so the first setMode call never matches it and always applies.
	 */
	int mode = -1;
	int errorCount;
	/**
	 * Lockout countdown in seconds; set to 30 on lockout and forced to 0 by a successful maze
	 * fetch.
	 */
	long retrySeconds = 30;

	boolean enableLocker;
	View buttonPanel;
	View checkboxPanel;
	CheckBox lockerCheckBox;
	TextView lockerSummaryView;
	TextView getAgainView;
	boolean synced;
	boolean syncing;
	Messenger resultMessenger;

	/**
	 * Request code 11 is shared with startEditPattern; no compare password is sent, so
	 * handleIntent goes straight to the MODE_SETTING_INIT walkthrough.
	 */
	public static void startSetPattern(Activity activity, String accountInfo) {
		Intent i = new Intent(ACTION_SET_PATTERN);
		i.putExtra(EXTRA_ENABLE_LOCKER, false);
		i.putExtra(EXTRA_ACCOUNT_INFO, accountInfo);
		i.setClass(activity, CloudSafeManagerActivity.class);
		activity.startActivityForResult(i, 11);
	}

	/**
	 * Request code 12. The MD5 flag makes onError hash each drawing with Md5Utils before comparing
	 * it, so password must already be in that hashed form.
	 */
	public static void startCheckPattern(Activity activity, String password,
			String accountInfo) {
		Intent i = new Intent(ACTION_CHECK_PATTERN);
		i.putExtra(EXTRA_COMPARE_PASS, password);
		i.putExtra(EXTRA_INPUT_MD5CRYPT, true);
		i.setClass(activity, CloudSafeManagerActivity.class);
		i.putExtra(EXTRA_ACCOUNT_INFO, accountInfo);
		activity.startActivityForResult(i, 12);
	}

	/**
	 * Without a stored password (null or empty) handleIntent skips verification and opens the
	 * drawing step directly; otherwise the old maze must be drawn first.
	 */
	public static void startEditPattern(Activity activity, String password,
			boolean enableLockerChecked, String accountInfo) {
		Intent i = new Intent(ACTION_EDIT_PATTERN);
		i.putExtra(EXTRA_COMPARE_PASS, password);
		i.putExtra(EXTRA_INPUT_MD5CRYPT, true);
		i.putExtra(EXTRA_ENABLE_LOCKER, enableLockerChecked);
		i.putExtra(EXTRA_ACCOUNT_INFO, accountInfo);
		i.setClass(activity, CloudSafeManagerActivity.class);
		activity.startActivityForResult(i, 11);
	}

	// Handles the result of a safe maze sync; the result is only shown while
	// the progress dialog is still up.
	void onMazeFetched(boolean success, boolean showResult, String pass) {
		// Cleared even when showResult is false, so a later fetchMaze can start a new sync.
		syncing = false;
		if (showResult) {
			dismissDialog(1);
			if (success) {
				// The fetched value replaces the one drawings are compared against and is also
				// saved through SafeMazeStore.
				comparePass = pass;
				SafeMazeStore.save(this, pass);
				// ends a running retry countdown
				retrySeconds = 0;
				// With retrySeconds at 0 the posted task decrements to -1, takes its <= 0 branch,
				// resets errorCount and re-enables the maze at once.
				tipView.post(countdownTask);
				// An empty fetched maze opens dialog 3, whose OK and cancel both switch to drawing
				// a new maze; a non-empty one just reports success with dialog 4.
				if (TextUtils.isEmpty(pass)) {
					showDialog(3);
				} else {
					showDialog(4);
				}
			} else {
				showDialog(2);
			}
		}
	}

	private void fetchMaze() {
		// The progress dialog is shown even if a sync is already running; the guard below only
		// stops a second service start.
		showDialog(1);
		if (!syncing) {
			syncing = true;
			synced = false;
			if (syncCallback == null) {
				syncCallback = new SafePassHandler();
			}
			syncCallback.activity = this;

			Intent intent = SyncronizeService
					.buildCallbackIntent(this, syncCallback,
							51, 1, 0L);

			startService(intent);
		}
	}

	/**
	 * Closes the progress dialog and marks the sync done without touching syncing or comparePass.
	 */
	void markSyncFinished() {
		dismissDialog(1);
		synced = true;
	}

	@Override
	public final void getCallbackGroup() {
		tipView.setText(StringResourceIds.cloud_safe_tip_complete);
	}

	/**
	 * Does nothing when setmode equals the current mode. For an unknown value the forget link is
	 * still hidden and the account text set, but mode and errorCount stay as they were.
	 */
	protected final void setMode(int setmode) {
		boolean valid = false;
		if (mode != setmode) {

			if (setmode != MODE_CHOOSE_CONFIRM) {
				forgetPasswordView.setVisibility(View.GONE);
			}

			accountView.setText(accountInfo);
			switch (setmode) {
			case MODE_SETTING_INIT:
				valid = true;
				titleView
						.setText(StringResourceIds.cloud_safe_tip_set_maze);
				tipView.setVisibility(View.VISIBLE);
				tipView.setText(StringResourceIds.cloud_safe_tip_set_maze_desc);
				patternTitleView.setVisibility(View.VISIBLE);
				patternTitleView
						.setText(StringResourceIds.cloud_safe_tip_set_maze_sample);
				cancelButton
						.setText(StringResourceIds.cloud_safe_btn_skip);
				okButton.setText(StringResourceIds.cloud_safe_next_step);
				okButton.setEnabled(true);
				// Shows a fixed sample maze in the intro step; the view is disabled so it cannot
				// be drawn over.
				mazeView.setMaze("23458C", true);
				mazeView.setEnabled(false);
				checkboxPanel.setVisibility(View.GONE);
				getAgainView.setVisibility(View.GONE);
				break;
			case MODE_EDIT_CONFIRM:
			case MODE_CHOOSE_CONFIRM:

				forgetPasswordView.setVisibility(View.VISIBLE);

				valid = true;
				if (setmode == MODE_EDIT_CONFIRM) {
					titleView
							.setText(StringResourceIds.cloud_safe_tip_edit_maze);
				} else if (setmode == MODE_CHOOSE_CONFIRM) {
					titleView
							.setText(StringResourceIds.cloud_safe_tip_input_maze);
				}

				// In confirm modes both buttons are hidden, so progress depends only on drawings,
				// the forget link and the menu.
				cancelButton.setVisibility(View.GONE);
				okButton.setVisibility(View.GONE);
				getAgainView.setVisibility(View.GONE);

				tipView.setText(StringResourceIds.cloud_safe_tip_confirm_maze);
				tipView.setVisibility(View.VISIBLE);
				patternTitleView.setVisibility(View.GONE);

				mazeView.clear();
				mazeView.setEnabled(true);
				checkboxPanel.setVisibility(View.GONE);
				break;
			case MODE_SETTING_CHOOSE:
				valid = true;
				titleView
						.setText(StringResourceIds.cloud_safe_tip_set_maze);
				tipView.setText(StringResourceIds.cloud_safe_tip_draw_maze);
				tipView.setVisibility(View.VISIBLE);
				patternTitleView.setVisibility(View.GONE);

				buttonPanel.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.VISIBLE);
				cancelButton.setText(android.R.string.cancel);
				okButton.setText(StringResourceIds.cloud_safe_goon);

				mazeView.clear();
				mazeView.setEnabled(true);
				checkboxPanel.setVisibility(View.GONE);
				getAgainView.setVisibility(View.GONE);
				break;
			case MODE_SETTING_CHOOSED:
				valid = true;
				titleView
						.setText(StringResourceIds.cloud_safe_tip_set_maze);
				tipView.setText(StringResourceIds.cloud_safe_tip_maze_saved);
				tipView.setVisibility(View.VISIBLE);
				patternTitleView.setVisibility(View.GONE);

				cancelButton
						.setText(StringResourceIds.cloud_safe_retry);
				okButton.setText(StringResourceIds.cloud_safe_goon);

				mazeView.setEnabled(false);
				checkboxPanel.setVisibility(View.GONE);
				getAgainView.setVisibility(View.GONE);
				break;
			case MODE_SETTING_CONFIRM:
				valid = true;
				titleView
						.setText(StringResourceIds.cloud_safe_tip_set_maze);
				tipView.setText(StringResourceIds.cloud_safe_tip_draw_maze_confirm);
				tipView.setVisibility(View.VISIBLE);
				patternTitleView.setVisibility(View.GONE);

				cancelButton.setText(android.R.string.cancel);
				okButton.setText(StringResourceIds.cloud_safe_goon);

				mazeView.clear();
				mazeView.setEnabled(true);
				checkboxPanel.setVisibility(View.VISIBLE);
				getAgainView.setVisibility(View.GONE);
				break;
			case MODE_SETTING_CONFIRMED:
				valid = true;
				titleView
						.setText(StringResourceIds.cloud_safe_tip_set_maze);
				tipView.setText(StringResourceIds.cloud_safe_tip_maze_saved);
				tipView.setVisibility(View.VISIBLE);
				patternTitleView.setVisibility(View.GONE);

				cancelButton.setText(android.R.string.cancel);
				okButton.setText(StringResourceIds.cloud_safe_confirm);

				mazeView.setEnabled(false);
				checkboxPanel.setVisibility(View.VISIBLE);
				getAgainView.setVisibility(View.GONE);
				break;
			}
			if (valid) {
				// Entering any valid mode clears the failure count, so a new step never starts
				// partly locked.
				errorCount = 0;
				mode = setmode;
			}
		}

	}

	/**
	 * The activity result is set before finish so the caller sees it. A Messenger, when present,
	 * also gets message 100 with the result code in arg1 and the extras of data, if any, in its
	 * bundle. A RemoteException is printed, not rethrown.
	 */
	protected void finishWithResult(int result, Intent data) {
		setResult(result, data);
		finish();
		if (resultMessenger != null) {
			Message msg = new Message();
			msg.what = 100;
			msg.arg1 = result;
			msg.obj = this;
			if (data != null) {
				msg.setData(data.getExtras());
			}
			try {
				resultMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An action other than set, edit or check calls no setMode, so mode stays -1 and none of the
	 * mode-based branches fire.
	 */
	protected final void handleIntent(Intent intent) {
		String action = intent.getAction();
		this.action = action;
		accountInfo = intent.getStringExtra(EXTRA_ACCOUNT_INFO);
		if (ACTION_SET_PATTERN.equals(action)) {

			enableLocker = intent.getBooleanExtra(EXTRA_ENABLE_LOCKER, false);
			lockerCheckBox.setChecked(enableLocker);
			setMode(0);
		} else if (ACTION_EDIT_PATTERN.equals(action)) {
			comparePass = intent.getStringExtra(EXTRA_COMPARE_PASS);
			md5Input = intent.getBooleanExtra(EXTRA_INPUT_MD5CRYPT, false);
			enableLocker = intent.getBooleanExtra(EXTRA_ENABLE_LOCKER, false);
			lockerCheckBox.setChecked(enableLocker);
			if (TextUtils.isEmpty(comparePass)) {
				setMode(1);
			} else {
				setMode(5);
			}

		} else if (ACTION_CHECK_PATTERN.equals(action)) {
			comparePass = intent.getStringExtra(EXTRA_COMPARE_PASS);
			md5Input = intent.getBooleanExtra(EXTRA_INPUT_MD5CRYPT, false);
			// Only the check flow reads a result Messenger; it stays null for set and edit, so
			// finishWithResult and onStop send nothing for them.
			resultMessenger = (Messenger) intent.getParcelableExtra(EXTRA_RESULT_HANDLER);

			setMode(6);
			Logger.debug(TAG, "safe_maze set:" + !TextUtils.isEmpty(comparePass));
		}
	}

	@Override
	public final void onError(String password) {
		if (password == null || password.length() < 4) {
			tipView.setText(StringResourceIds.cloud_safe_tip_format_error);
			mazeView.markError();
			errorCount++;
		} else {
			switch (mode) {

			case MODE_SETTING_CHOOSE:
				// Keeps the first drawing so MODE_SETTING_CONFIRM can require an exact repeat.
				firstPattern = password;
				setMode(MODE_SETTING_CHOOSED);
				break;
			case MODE_SETTING_CONFIRM:
				// A mismatched repeat is marked but not counted in errorCount, so setting never
				// locks out.
				if (!password.equals(firstPattern)) {
					tipView.setText(StringResourceIds.cloud_safe_tip_confirm_error);
					mazeView.markError();
				} else {
					setMode(MODE_SETTING_CONFIRMED);
				}
				break;
			case MODE_CHOOSE_CONFIRM:
			case MODE_EDIT_CONFIRM:
				boolean success;
				// Hashing happens only here, on compare; with the flag off the raw drawing is
				// compared as-is.
				if (md5Input) {
					password = Md5Utils.stringMd5(password);
					success = password.equals(comparePass);
				} else {
					success = password.equals(comparePass);
				}
				if (!success) {
					tipView.setText(StringResourceIds.cloud_safe_tip_input_error);
					mazeView.markError();
					errorCount++;
				} else {
					// A passed check returns RESULT_OK with no data; a passed edit opens dialog 6
					// to choose between a new maze and clearing it.
					if (mode == MODE_CHOOSE_CONFIRM) {
						finishWithResult(RESULT_OK, null);
					} else {
						showDialog(6);
					}
				}
				break;
			// Other modes ignore a valid drawing and skip the lockout check.
			default:
				return;
			}
		}
		// Checked after every drawing in the two confirm modes. The fifth failure disables the
		// maze and shows 30, then the task ticks once a second: 29, 28, down to 0, which
		// re-enables drawing after about thirty seconds.
		if (MODE_EDIT_CONFIRM == mode || MODE_CHOOSE_CONFIRM == mode) {
			if (errorCount >= 5) {
				retrySeconds = 30;
				mazeView.setEnabled(false);
				tipView.setText(getString(
						StringResourceIds.cloud_safe_tip_retry_count_error,
						retrySeconds));
				tipView.postDelayed(countdownTask, 1000);
			}
		}
	}

	Runnable countdownTask = new Runnable() {

		@Override
		public void run() {
			// Each run shortens the remaining time by one second and reposts itself until it
			// reaches zero, then clears errorCount so the user gets five new tries.
			retrySeconds--;
			if (retrySeconds <= 0) {
				errorCount = 0;
				mazeView.setEnabled(true);
				tipView.setText(StringResourceIds.cloud_safe_tip_retry_after);
			} else {
				tipView.setText(getString(
						StringResourceIds.cloud_safe_tip_retry_count_error,
						retrySeconds));
				tipView.postDelayed(this, 1000);

			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Recorded so onStop can tell a normal finish from the screen just being hidden.
		finished = true;
	}

	@Override
	public void onBackPressed() {
		// Back always cancels, and also notifies the result Messenger when one is set.
		finishWithResult(RESULT_CANCELED, null);
	}

	@Override
	public void onClick(View v) {
		if (cancelButton == v) {
			StatManager.init();
			StatManager.getTracker().record("0180020302");
			// Cancel leaves the flow in every setting step except CHOOSED, where it means draw
			// again and goes back to CHOOSE. Confirm modes are not listed because the buttons are
			// hidden there.
			switch (mode) {
			case MODE_SETTING_CHOOSE:
			case MODE_SETTING_CONFIRMED:
			case MODE_SETTING_CONFIRM:
			case MODE_SETTING_INIT:
				finishWithResult(RESULT_CANCELED, null);
				break;
			case MODE_SETTING_CHOOSED:
				setMode(MODE_SETTING_CHOOSE);
				break;

			}

		} else if (okButton == v) {
			StatManager.init();
			StatManager.getTracker().record("0180020301");
			switch (mode) {
			case MODE_SETTING_INIT:
				setMode(MODE_SETTING_CHOOSE);
				break;
			// In these steps the drawing itself moves the flow forward through onError, so OK only
			// tells the user to draw.
			case MODE_SETTING_CHOOSE:
			case MODE_SETTING_CONFIRM:
				Toast.makeText(this,
						StringResourceIds.cloud_safe_toast_draw_maze,
						Toast.LENGTH_SHORT).show();
				break;
			case MODE_SETTING_CHOOSED:

				setMode(MODE_SETTING_CONFIRM);
				break;
			case MODE_SETTING_CONFIRMED:

				Intent resultIntent = new Intent();
				// The maze's current pass is returned as it comes from the view; this branch does
				// no hashing.
				String pass = mazeView.getCurrentPass();

				resultIntent.putExtra(EXTRA_RETURN_PASS, pass);
				resultIntent.putExtra(EXTRA_ENABLE_LOCKER,
						lockerCheckBox.isChecked());
				finishWithResult(RESULT_OK, resultIntent);
				StatManager.init();
				StatManager.getTracker().record("0180020304");

				StatManager.init();
				StatManager.getTracker().record("0180020303");
				break;
			// In the check mode OK starts a fetch of the stored maze from the sync service.
			case MODE_CHOOSE_CONFIRM:
				fetchMaze();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.cloud_manager_maze_password);
		menuInflater = new MenuInflater(this);

		titleView = (TextView) findViewById(ViewIds.cloud_drive_title);
		accountView = (TextView) findViewById(ViewIds.account);

		tipView = (TextView) findViewById(ViewIds.tips1);
		patternTitleView = (TextView) findViewById(ViewIds.pattern_title);
		mazeView = (MazePasswordView) findViewById(ViewIds.pattern_maze);
		forgetPasswordView = (TextView) findViewById(ViewIds.forget_password);
		// Underlines the forget-password text; it is hidden until a confirm mode shows it.
		forgetPasswordView.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		forgetPasswordView.getPaint().setAntiAlias(true);
		forgetPasswordView.setVisibility(View.GONE);
		forgetPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				StatManager.init();
				StatManager.getTracker().record("0180020305");
				showDialog(7);
			}
		});

		// Drawings are delivered to this activity's LoadCallback2 methods, which decide what
		// happens next from the current mode.
		mazeView.setOnDrawingFinishedListener(this);
		buttonPanel = findViewById(ViewIds.confirm_button_panel);
		cancelButton = (Button) findViewById(ViewIds.cloud_drive_confirm_cancel);
		okButton = (Button) findViewById(ViewIds.cloud_drive_confirm_ok);

		checkboxPanel = findViewById(ViewIds.checkbox_pannel);
		lockerCheckBox = (CheckBox) checkboxPanel
				.findViewById(ViewIds.checkbox_enable);
		lockerSummaryView = (TextView) checkboxPanel
				.findViewById(ViewIds.cloud_locker_enable_summary);

		getAgainView = (TextView) findViewById(ViewIds.maze_get_again);

		SpannableStringBuilder summaryBuilder = new SpannableStringBuilder(
				getString(StringResourceIds.cloud_safe_summary_enable_locker));
		// Only the text appended after start is clickable: the help span covers start to end and
		// opens dialog 5.
		int start = summaryBuilder.length();
		summaryBuilder.append(getString(StringResourceIds.cloud_safe_tip_more_help));
		int end = summaryBuilder.length();
		summaryBuilder.setSpan(new RunnableClickSpan(this, new Runnable() {
			@Override
			public void run() {
				showDialog(5);
			}
		}), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		lockerSummaryView.setText(summaryBuilder);
		// LinkMovementMethod is needed for the click span to receive taps in a plain TextView; the
		// same holds for getAgainView below.
		lockerSummaryView.setMovementMethod(LinkMovementMethod.getInstance());

		SpannableStringBuilder getAgainBuilder = new SpannableStringBuilder(
				"如果您已在网站上或其他客户端重新设置了安全迷宫，请点击");

		int getAgainStart = getAgainBuilder.length();
		getAgainBuilder.append("重新获取");
		int getAgainEnd = getAgainBuilder.length();
		// The appended link text runs fetchMaze, the same action as the menu item and the OK
		// button in check mode.
		getAgainBuilder.setSpan(new RunnableClickSpan(this, new Runnable() {

			@Override
			public void run() {
				fetchMaze();
			}
		}), getAgainStart, getAgainEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		getAgainView.setText(getAgainBuilder);
		getAgainView.setMovementMethod(LinkMovementMethod.getInstance());
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		Intent data = getIntent();
		// Without a launch intent there is no action to run, so the screen cancels at once.
		if (data == null) {
			finishWithResult(RESULT_CANCELED, null);
		} else {
			handleIntent(data);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			ButtonProgressDialog progressDialog = new ButtonProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(StringResourceIds.cloud_safe_tip_getting_safe_maze));
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the progress dialog only clears syncing, which lets a
							// later fetchMaze start another sync.
							syncing = false;
						}
					});
			break;
		case 2:
			LegacyDialogBuilder dialogBuilder = new LegacyDialogBuilder(this);
			dialogBuilder.setTitle(StringResourceIds.telecom_manager);
			dialogBuilder.setMessage(StringResourceIds.cloud_safe_tip_get_safe_maze_failed);
			dialogBuilder.setPositiveButton(android.R.string.ok, null);
			dialog = dialogBuilder.create();
			break;
		case 3:
			dialogBuilder = new LegacyDialogBuilder(this);
			dialogBuilder.setTitle(StringResourceIds.telecom_manager);
			dialogBuilder.setMessage(StringResourceIds.cloud_safe_tip_safe_maze_resetted);
			// Both OK and cancel lead to drawing a new maze, so dismissing this dialog never
			// leaves the old confirm screen active.
			dialogBuilder.setPositiveButton(android.R.string.ok,
					new Dialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0,
								int arg1) {
							setMode(MODE_SETTING_CHOOSE);
						}

					});
			dialogBuilder.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							setMode(MODE_SETTING_CHOOSE);
						}
					});
			dialog = dialogBuilder.create();
			break;
		case 4:
			dialogBuilder = new LegacyDialogBuilder(this);
			dialogBuilder.setTitle(StringResourceIds.telecom_manager);
			dialogBuilder.setMessage(StringResourceIds.cloud_safe_tip_safe_maze_getted);
			dialogBuilder.setPositiveButton(android.R.string.ok, null);
			dialog = dialogBuilder.create();
			break;
		case 5:
			dialogBuilder = new LegacyDialogBuilder(this);
			dialogBuilder.setTitle(StringResourceIds.telecom_manager);
			dialogBuilder.setMessage(StringResourceIds.cloud_safe_help_safe_locker);
			dialogBuilder.setPositiveButton(android.R.string.ok, null);
			dialog = dialogBuilder.create();
			break;
		case 6:
			dialogBuilder = new LegacyDialogBuilder(this);
			dialogBuilder.setTitle(StringResourceIds.telecom_manager);
			dialogBuilder.setItems(
					new CharSequence[] { "设置新的安全迷宫", "清除安全迷宫设置" },
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							switch (which) {
							case 0:
								setMode(MODE_SETTING_CHOOSE);
								break;
							case 1:
								// Clearing returns RESULT_OK with only the locker flag and no
								// EXTRA_RETURN_PASS, unlike a newly set maze.
								Intent clearResultIntent = new Intent();
								clearResultIntent.putExtra(
										EXTRA_ENABLE_LOCKER,
										lockerCheckBox.isChecked());
								finishWithResult(RESULT_OK,
										clearResultIntent);
								break;
							}

						}
					});
			dialogBuilder.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							// Cancelling the choice asks again in check mode rather than returning
							// to edit mode.
							setMode(MODE_CHOOSE_CONFIRM);
						}
					});
			dialog = dialogBuilder.create();
			break;
		case 7:
			dialogBuilder = new LegacyDialogBuilder(this);
			dialogBuilder.setTitle(StringResourceIds.forget_pass_tip);
			dialogBuilder.setMessage(StringResourceIds.forget_pass_msg);
			// Shows only a title and message, with no buttons.
			dialog = dialogBuilder.create();

			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menuInflater.inflate(MenuResources.cloud_safe_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static handler can outlive this activity, so its activity reference is cleared here.
		if (syncCallback != null) {
			syncCallback.activity = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ViewIds.get_maze) {
			fetchMaze();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The get-maze item is shown only in the two confirm modes, since only they compare
		// against a stored maze.
		menu.findItem(ViewIds.get_maze).setVisible(
				MODE_CHOOSE_CONFIRM == mode || MODE_EDIT_CONFIRM == mode);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// If the screen stops without finishing while a caller waits on the Messenger, the
		// activity finishes with result code 100. The call also sets finished, so later stops do
		// nothing.
		if (!finished) {
			if (resultMessenger != null) {
				finishWithResult(100, null);
				Logger.debug(TAG, "CloudSafeManagerActivity stopped");
			}
		}

	}

}
