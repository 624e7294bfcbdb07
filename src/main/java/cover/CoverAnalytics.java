/*
 * Turns app actions into Firebase Analytics events. Each public log method fills a Bundle with
 * text parameters and hands it to logEvent under a fixed event name, and some methods also set or
 * clear user properties. Shared helpers derive the common values: a path trimmed to its last 80
 * characters, a media category for a path or for a selection, the protection flag as text, and the
 * live sensitivity rounded to two places. Most methods wrap their work in a catch-all that sends
 * any failure to Logger under the CoverAnalytics tag, so a bad argument loses the event instead of
 * reaching the caller.
 */
package cover;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.media.BillingManager;
import app.media.FileUtils;
import app.media.AlarmTrigger;
import app.media.StorageUtils;
import app.scan2.FileItem;
import app.scan2.ItemInfo;
import app.scan2.MediaItem;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.settings.AppSettings;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class CoverAnalytics {
	/**
	 * Read through getSensitivity at each log call, so events report the sensitivity at that
	 * moment, not at construction.
	 */
	private final AlarmTrigger sensitivity;
	private final AppSettings settings;
	/**
	 * Obtained once from the application in the constructor and then used by the event methods
	 * below.
	 */
	private FirebaseAnalytics firebaseAnalytics;
	private String offer = "";
	/**
	 * The application-level context, used only to look up the main SKU for the Onboarding event.
	 */
	private Context context;

	public CoverAnalytics(Application application, AppSettings settings, AlarmTrigger sensitivity) {
		this.settings = settings;
		this.sensitivity = sensitivity;
		firebaseAnalytics = FirebaseAnalytics.getInstance(application);
		context = application.getApplicationContext();
	}

	/**
	 * Keeps the tail of the path, where the file name sits. For a 100-character path, substring
	 * starts at index 20 and keeps the last 80 characters. Shorter paths pass through whole, and
	 * null or empty input becomes the marker empty_path.
	 */
	private String truncatePath(String s) {
		if (s == null || FileUtils.isEmpty(s))
			return "empty_path";
		return s.substring(s.length() > 80 ? (s.length() - 80) : 0);
	}

	/**
	 * Returns the one media category shared by the whole selection. While r is still empty
	 * according to FileUtils.isEmpty, the current item's category is taken. After that, the first
	 * differing category returns "both" at once, so image, image, video gives "both". An empty
	 * collection returns null.
	 */
	private String commonFileType(Collection<FileItem> items) {
		String r = null;
		for (FileItem i : items) {
			String ft = StorageUtils.getMediaCategory(i.getPath());
			if (FileUtils.isEmpty(r))
				r = ft;
			else if (!r.equals(ft))
				return "both";
		}

		return r;
	}

	/**
	 * Gives "true" or "false", the same text String.valueOf(boolean) produces in logProtectDone,
	 * so the protected parameter and user property agree across events.
	 */
	private String protectedState() {
		return settings.isProtected() ? "true" : "false";
	}

	private String sensitivityText() {
		// Locale.US forces a '.' decimal point, which logSensitivityChange depends on when it
		// parses this text back with Float.parseFloat. For example, 0.456 becomes "0.46".
		return String.format(Locale.US, "%.2f", sensitivity.getSensitivity());
	}

	private void trackEvent(String s) {
		// Event tracking is currently a no-op.
	}

	/**
	 * Reports one detected file. File type and source app are both derived from the path, instant
	 * blocking is read from settings at call time, and the score is sent unrounded.
	 */
	public void logNsfwFound(String path, float score) {
		try {
			Bundle b = new Bundle();
			b.putString("file_type", StorageUtils.getMediaCategory(path));
			b.putString("full_path", truncatePath(path));
			b.putString("category", StorageUtils.getSourceAppName(path));
			b.putString("instant_blocking", settings.isInstantBlockingEnabled() ? "enabled" : "disabled");
			b.putString("nsfw_score", String.valueOf(score));
			// Passing null removes the from_push user property, so it is no longer attached to
			// this or later events until something sets it again.
			firebaseAnalytics.setUserProperty("from_push", null);

			firebaseAnalytics.logEvent("NSFW_found", b);

		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Unlike most methods here, there is no try/catch, so a failure in the SKU lookup or logging
	 * reaches the caller.
	 */
	public void logOnboarding() {
		Bundle b = new Bundle();
		b.putString("sku", BillingManager.getInstance().getMainSku(context));
		firebaseAnalytics.logEvent("Onboarding", b);
	}

	public void logPermissionsInit(String source, boolean rational) {
		try {
			Bundle b = new Bundle();
			// String.valueOf turns a null source into the text "null" rather than putting a null
			// value in the bundle.
			b.putString("source", String.valueOf(source));
			b.putString("rational", String.valueOf(rational));

			firebaseAnalytics.logEvent("Permissions_init", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logPermissionsDone(String source, boolean approved) {
		try {
			Bundle b = new Bundle();
			b.putString("source", String.valueOf(source));
			b.putString("approved", String.valueOf(approved));

			firebaseAnalytics.logEvent("Permissions_done", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logPrivacyDone() {
		try {
			Bundle b = new Bundle();
			//no parameters to do here
			firebaseAnalytics.logEvent("Privacy_done", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logPrivacyInit() {
		try {
			Bundle b = new Bundle();
			//no parameters to do here
			firebaseAnalytics.logEvent("Privacy_init", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Sends the current value of the offer field. There is no try/catch, so exceptions reach the
	 * caller.
	 */
	public void logPurchaseSuccess(String sku) {

		Bundle b = new Bundle();
		b.putString("sku", sku);
		b.putString("offer", offer);
		firebaseAnalytics.logEvent("Purchase_success", b);
	}

	/**
	 * The event name is Rateus_shown for both outcomes, and only the action parameter tells a
	 * rating from a dismissal.
	 */
	public void logRateUs(boolean rate) {
		try {
			Bundle b = new Bundle();
			b.putString("promo_content", "dialog_v1");
			b.putString("action", rate ? "rate" : "dismiss");
			firebaseAnalytics.logEvent("Rateus_shown", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logScanPause(String source) {
		try {
			Bundle b = new Bundle();
			b.putString("sensitivity", sensitivityText());
			b.putString("source", String.valueOf(source));
			firebaseAnalytics.logEvent("Scan_pause", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logScanResume(String source) {
		try {
			Bundle b = new Bundle();
			b.putString("sensitivity", sensitivityText());
			b.putString("source", String.valueOf(source));
			firebaseAnalytics.logEvent("Scan_resume", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logSensitivityChange(String nav, String tab, float prev) {
		// The current value goes through sensitivityText first, so it is already rounded to two
		// places. The parse runs outside any try, so an exception there reaches the caller rather
		// than Logger.
		logSensitivityMove(nav, tab, prev, Float.parseFloat(sensitivityText()));
	}

	/**
	 * Both ends are rounded to hundredths before comparing. For example, 0.504 → 0.5 and 0.512 →
	 * 0.51 gives a change of 0.01 and an event, while 0.501 and 0.504 both round to 0.5 and send
	 * nothing.
	 */
	public void logSensitivityMove(String nav, String tab, float previous, float next) {
		try {
			previous = Math.round(previous * 100f) / 100f;
			next = Math.round(next * 100f) / 100f;
			// Rounding the difference again removes float noise, such as 0.51 - 0.5 coming out
			// slightly off 0.01, so the change parameter stays at two places.
			float change = Math.round((next - previous) * 100f) / 100f;
			// A move that rounds to no change is dropped, so tiny slider jitter produces no
			// Sensitivity_move events.
			if (change != 0f) {
				Bundle b = new Bundle();
				b.putString("from", String.valueOf(previous));
				b.putString("to", String.valueOf(next));
				b.putString("change", String.valueOf(change));
				b.putString("source", String.valueOf(nav));
				b.putString("category", String.valueOf(tab));
				firebaseAnalytics.logEvent("Sensitivity_move", b);
			}
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logSensitivitySet(String source) {
		try {
			Bundle b = new Bundle();
			b.putString("sensitivity", sensitivityText());
			b.putString("source", String.valueOf(source));
			firebaseAnalytics.logEvent("Sensitivity_set", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Sent under the event name Sensitivity_reset, carrying the sensitivity after the reset.
	 */
	public void logTransparencyReset() {
		try {
			Bundle b = new Bundle();
			b.putString("sensitivity", sensitivityText());
			firebaseAnalytics.logEvent("Sensitivity_reset", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logSensitivityInit() {
		try {
			Bundle b = new Bundle();
			b.putString("sensitivity", sensitivityText());
			firebaseAnalytics.logEvent("Sensitivity_init", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Reports the final sensitivity together with the caller's count of slider moves and time on
	 * page, both sent as text.
	 */
	public void logSensitivityDone(int barMovements, long timeOnPage) {
		try {
			Bundle b = new Bundle();
			b.putString("sensitivity", sensitivityText());
			b.putString("bar_movements", String.valueOf(barMovements));
			b.putString("time_on_page", String.valueOf(timeOnPage));
			firebaseAnalytics.logEvent("Sensitivity_done", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * The first path stands for the whole batch in file_type, full_path and category, and the list
	 * size gives files_sent. An empty list throws on get(0) and the event is dropped via the
	 * catch. It shares the Files_added name with logFilesAdded and differs only by source
	 * "send_to".
	 */
	public void logSentToVault(List<String> sendTo, boolean succeeded, float lowestNsfw, float highestNsfw) {
		try {
			String path = sendTo.get(0);
			Bundle b = new Bundle();
			b.putString("source", "send_to");
			b.putString("file_type", StorageUtils.getMediaCategory(path));
			b.putString("full_path", truncatePath(path));
			b.putString("category", StorageUtils.getSourceAppName(path));
			b.putString("protected", protectedState());
			b.putString("files_sent", String.valueOf(sendTo.size()));
			b.putString("succeeded", String.valueOf(succeeded));
			b.putString("highest_nsfw", String.valueOf(highestNsfw));
			b.putString("lowest_nsfw", String.valueOf(lowestNsfw));
			firebaseAnalytics.setUserProperty("from_push", null);

			firebaseAnalytics.logEvent("Files_added", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Category, progress, files shown and sensitivity come from the caller's CategoryStats, not
	 * from the live sensitivity object, so they reflect what the category page recorded.
	 */
	public void logSendToVault(CategoryStats productMetadata, Collection<FileItem> selected, boolean allSelected,
	                           float lowestNsfw, float highestNsfw, String action) {
		try {
			Bundle b = new Bundle();

			b.putString("tab", "auto-hide");
			b.putString("category", productMetadata.category);
			b.putString("progress", String.valueOf(productMetadata.progress));
			b.putString("files_shown", String.valueOf(productMetadata.filesShown));
			b.putString("files_selected", String.valueOf(selected.size()));
			b.putString("all_files_selected", String.valueOf(allSelected));
			b.putString("sensitivity", String.valueOf(productMetadata.sensitivity));
			b.putString("lowest_nsfw", String.valueOf(lowestNsfw));
			b.putString("highest_nsfw", String.valueOf(highestNsfw));
			b.putString("action", action);
			// Gives one category when every selected file agrees, "both" when they differ, and
			// null for an empty selection.
			b.putString("file_type", commonFileType(selected));
			firebaseAnalytics.setUserProperty("from_push", null);

			firebaseAnalytics.logEvent("Send_to_vault", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logSettings() {
		try {
			Bundle b = new Bundle();
			firebaseAnalytics.logEvent("Settings", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Scans all selected items for the highest and lowest score, then describes the selection by
	 * its first item's path.
	 */
	public void logShared(String tab, List<ItemInfo> selected) {
		try {
			// The starting values 0 and 1 bound the scores. Scores 0.3 and 0.9 report highest 0.9
			// and lowest 0.3. A null score throws on unboxing and is caught, so no event is sent.
			float nsfwMax = 0;
			float nsfwMin = 1;
			for (ItemInfo g : selected) {
				nsfwMax = Math.max(nsfwMax, g.getScore());
				nsfwMin = Math.min(nsfwMin, g.getScore());
			}
			// An empty selection throws here, after the loop, and the catch logs it instead of
			// sending the event.
			String path = selected.get(0).getPath();
			Bundle b = new Bundle();

			b.putString("tab", tab);
			b.putString("file_type", StorageUtils.getMediaCategory(path));
			b.putString("full_path", truncatePath(path));
			b.putString("category", StorageUtils.getSourceAppName(path));
			b.putString("protected", protectedState());
			b.putString("files_shared", String.valueOf(selected.size()));
			b.putString("highest_nsfw", String.valueOf(nsfwMax));
			b.putString("lowest_nsfw", String.valueOf(nsfwMin));
			firebaseAnalytics.setUserProperty("from_push", null);

			firebaseAnalytics.logEvent("Shared", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Same min/max and first-path scheme as logShared, with the tab fixed to vault and the count
	 * sent as files_uncovered.
	 */
	public void logUncovered(List<MediaItem> selected) {
		try {
			float nsfwMax = 0;
			float nsfwMin = 1;
			for (ItemInfo g : selected) {
				nsfwMax = Math.max(nsfwMax, g.getScore());
				nsfwMin = Math.min(nsfwMin, g.getScore());
			}

			String path = selected.get(0).getPath();
			Bundle b = new Bundle();

			b.putString("tab", "vault");
			b.putString("file_type", StorageUtils.getMediaCategory(path));
			b.putString("full_path", truncatePath(path));
			b.putString("category", StorageUtils.getSourceAppName(path));
			b.putString("protected", protectedState());
			b.putString("files_uncovered", String.valueOf(selected.size()));
			b.putString("highest_nsfw", String.valueOf(nsfwMax));
			b.putString("lowest_nsfw", String.valueOf(nsfwMin));
			firebaseAnalytics.setUserProperty("from_push", null);

			firebaseAnalytics.logEvent("Uncovered", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logUncoverAll(String source) {
		try {
			Bundle b = new Bundle();
			b.putString("source", source);
			firebaseAnalytics.logEvent("Uncover_all", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * The intent is sent both as an event parameter and as the user_intent user property, which
	 * logImAlive later clears. The referrer is added only when it is non-empty.
	 */
	public void logIntentSurvey(String intent, String referrer) {
		try {
			Bundle bb = new Bundle();
			bb.putString("intent", intent);
			if (!FileUtils.isEmpty(referrer))
				bb.putString("referrer", referrer);
			firebaseAnalytics.setUserProperty("user_intent", intent);

			firebaseAnalytics.logEvent("Intent_survey_pressed", bb);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logIntentSurveyShown() {
		try {
			// A null bundle logs the event with no parameters.
			firebaseAnalytics.logEvent("Intent_survey_shown", null);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Reports how many items the caller counted in the vault, as text.
	 */
	public void logVault(int itemsInVault) {
		try {
			Bundle b = new Bundle();
			b.putString("files_in_vault", String.valueOf(itemsInVault));
			firebaseAnalytics.logEvent("Vault", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logVideoPlayed() {
		trackEvent("Video_played");
	}

	public void logWelcomeBackInit() {
		try {
			firebaseAnalytics.logEvent("WelcomeBack_init", null);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logWelcomeBackDone() {
		try {
			firebaseAnalytics.logEvent("WelcomeBack_done", null);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Refreshes the protected and instant_blocking user properties from current settings and
	 * clears from_push, then logs an event with an empty bundle.
	 */
	public void logMinuteMark() {
		try {
			Bundle b = new Bundle();
			firebaseAnalytics.setUserProperty("protected", protectedState());
			firebaseAnalytics.setUserProperty("instant_blocking", settings.isInstantBlockingEnabled() ? "enabled" : "disabled");
			firebaseAnalytics.setUserProperty("from_push", null);

			firebaseAnalytics.logEvent("Minute_mark", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * The offer argument shadows the field of the same name. It is added only when non-null. There
	 * is no try/catch, so a null AdInfo throws to the caller.
	 */
	public void logAdClicked(AdInfo ai, String offer) {
		Bundle b = new Bundle();
		b.putString("type", ai.getType());
		if (offer != null)
			b.putString("offer", offer);
		firebaseAnalytics.logEvent("Ad_clicked", b);
	}

	/**
	 * Same as logAdClicked but under Ad_shown, with a null offer likewise omitted and exceptions
	 * reaching the caller.
	 */
	public void logAdShown(AdInfo ai, String offer) {
		Bundle b = new Bundle();
		b.putString("type", ai.getType());
		if (offer != null)
			b.putString("offer", offer);
		firebaseAnalytics.logEvent("Ad_shown", b);
	}

	public void logAdd() {
		try {
			firebaseAnalytics.logEvent("Add", null);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Mirrors logSentToVault parameter for parameter under the same event name Files_added. Only
	 * source "add" tells the two entry points apart.
	 */
	public void logFilesAdded(List<String> sendTo, boolean succeeded, float lowestNsfw, float highestNsfw) {
		try {
			String path = sendTo.get(0);
			Bundle b = new Bundle();
			b.putString("source", "add");
			b.putString("file_type", StorageUtils.getMediaCategory(path));
			b.putString("full_path", truncatePath(path));
			b.putString("category", StorageUtils.getSourceAppName(path));
			b.putString("protected", protectedState());
			b.putString("files_sent", String.valueOf(sendTo.size()));
			b.putString("succeeded", String.valueOf(succeeded));
			b.putString("highest_nsfw", String.valueOf(highestNsfw));
			b.putString("lowest_nsfw", String.valueOf(lowestNsfw));
			firebaseAnalytics.setUserProperty("from_push", null);

			firebaseAnalytics.logEvent("Files_added", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Pairs the caller's count of auto-hide files with the live sensitivity at call time.
	 */
	public void logAutoHide(int filesFound) {
		try {
			Bundle b = new Bundle();

			b.putString("sensitivity", sensitivityText());
			b.putString("files_in_auto_hide", String.valueOf(filesFound));
			firebaseAnalytics.logEvent("Auto_hide", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Summarises a finished category visit from the caller's CategoryStats. A null stats object or
	 * actions list throws and is caught.
	 */
	public void logCategoryClosed(CategoryStats cs) {
		try {
			Bundle b = new Bundle();

			b.putString("category", cs.category);
			b.putString("progress", String.valueOf(cs.progress));
			b.putString("files_shown", String.valueOf(cs.filesShown));
			b.putString("sensitivity", String.valueOf(cs.sensitivity));
			b.putString("bar_movements", String.valueOf(cs.barMovements));
			// Actions are joined in order with underscores, so ["hide", "share"] becomes
			// "hide_share". An empty list sends "none".
			b.putString("action", cs.actions.isEmpty() ? "none" : TextUtils.join("_", cs.actions));
			// Integer division drops the remainder, so a difference of 12500 becomes 12. Clock
			// values where endTime precedes startTime give a negative number.
			b.putString("time_on_page", String.valueOf((cs.endTime - cs.startTime) / 1000));
			firebaseAnalytics.logEvent("Category_closed", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logCategorySelected(CategoryStats cs) {
		try {
			Bundle b = new Bundle();

			b.putString("category", cs.category);
			b.putString("progress", String.valueOf(cs.progress));
			firebaseAnalytics.logEvent("Category_selected", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logCommunity(String chosen) {
		try {
			Bundle b = new Bundle();
			b.putString("chosen", chosen);

			firebaseAnalytics.logEvent("Community", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * This event encodes success as "yes"/"no", not the "true"/"false" text other events use.
	 */
	public void logCoverReinstalled(boolean succeeded, boolean recover) {
		try {
			Bundle b = new Bundle();
			b.putString("action", recover ? "recover" : "new");
			b.putString("succeeded", succeeded ? "yes" : "no");
			firebaseAnalytics.logEvent("Cover_reinstalled", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Same min/max and first-path scheme as logShared, with the caller's tab and the count sent as
	 * files_deleted.
	 */
	public void logDeleted(String tab, List<ItemInfo> selected) {
		try {
			float nsfwMax = 0;
			float nsfwMin = 1;
			for (ItemInfo g : selected) {
				nsfwMax = Math.max(nsfwMax, g.getScore());
				nsfwMin = Math.min(nsfwMin, g.getScore());
			}
			String path = selected.get(0).getPath();
			Bundle b = new Bundle();

			b.putString("tab", tab);
			b.putString("file_type", StorageUtils.getMediaCategory(path));
			b.putString("full_path", truncatePath(path));
			b.putString("category", StorageUtils.getSourceAppName(path));
			b.putString("protected", protectedState());
			b.putString("files_deleted", String.valueOf(selected.size()));
			b.putString("highest_nsfw", String.valueOf(nsfwMax));
			b.putString("lowest_nsfw", String.valueOf(nsfwMin));
			firebaseAnalytics.setUserProperty("from_push", null);

			firebaseAnalytics.logEvent("Deleted", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logInfo(String tab, ItemInfo v) {
		try {
			String path = v.getPath();
			// A missing score is reported as 0 rather than failing, unlike the list methods, which
			// unbox scores directly.
			float score = v.getScore() != null ? v.getScore() : 0;

			Bundle b = new Bundle();

			b.putString("tab", tab);
			b.putString("file_type", StorageUtils.getMediaCategory(path));
			b.putString("full_path", truncatePath(path));
			b.putString("category", StorageUtils.getSourceAppName(path));
			b.putString("protected", protectedState());
			b.putString("nsfw_score", String.valueOf(score));
			firebaseAnalytics.setUserProperty("from_push", null);

			firebaseAnalytics.logEvent("Info", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logHelpPressed() {
		try {
			Bundle b = new Bundle();
			b.putString("type", "send_email");

			firebaseAnalytics.logEvent("Help_pressed", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Same scheme as logShared, with each FileItem read through ItemInfo, the tab fixed to
	 * auto-hide and the count sent as files_ignored.
	 */
	public void logIgnored(List<FileItem> selected) {
		try {
			float nsfwMax = 0;
			float nsfwMin = 1;
			for (ItemInfo g : selected) {
				nsfwMax = Math.max(nsfwMax, g.getScore());
				nsfwMin = Math.min(nsfwMin, g.getScore());
			}
			String path = selected.get(0).getPath();
			Bundle b = new Bundle();

			b.putString("tab", "auto-hide");
			b.putString("file_type", StorageUtils.getMediaCategory(path));
			b.putString("full_path", truncatePath(path));
			b.putString("category", StorageUtils.getSourceAppName(path));
			b.putString("protected", protectedState());
			b.putString("files_ignored", String.valueOf(selected.size()));
			b.putString("highest_nsfw", String.valueOf(nsfwMax));
			b.putString("lowest_nsfw", String.valueOf(nsfwMin));
			firebaseAnalytics.setUserProperty("from_push", null);

			firebaseAnalytics.logEvent("Ignored", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	/**
	 * Logs the toggle as an event and then stores the choice as the instant_blocking user
	 * property, which logMinuteMark and logImAlive later overwrite from settings.
	 */
	public void logInstantBlocking(boolean enabled) {
		try {
			Bundle b = new Bundle();

			b.putString("enabled", String.valueOf(enabled));
			firebaseAnalytics.logEvent("Instant_blocking", b);

			// instant_blocking, enabled or disabled to user property
			firebaseAnalytics.setUserProperty("instant_blocking", enabled ? "enabled" : "disabled");
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logIntroDone(int viewed) {
		try {
			Bundle b = new Bundle();
			// The only parameter here put as an int; every other method sends its values as
			// strings.
			b.putInt("slides_viewed", viewed);
			firebaseAnalytics.logEvent("Intro_done", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logIntroInit() {
		try {
			Bundle b = new Bundle();
			firebaseAnalytics.logEvent("Intro_init", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logSharedItems() {
		trackEvent("Shared_items");
	}

	/**
	 * Reports a single viewed file with its score unrounded. The tab goes through String.valueOf,
	 * so a null tab is sent as "null".
	 */
	public void logViewed(String tab, String path, float score) {
		try {
			Bundle b = new Bundle();

			b.putString("tab", String.valueOf(tab));
			b.putString("file_type", StorageUtils.getMediaCategory(path));
			b.putString("full_path", truncatePath(path));
			b.putString("category", StorageUtils.getSourceAppName(path));
			b.putString("protected", protectedState());
			b.putString("nsfw_score", String.valueOf(score));
			firebaseAnalytics.setUserProperty("from_push", null);

			if (StorageUtils.isImageFile(path)) {
				trackEvent("Image_viewed");
			}
			firebaseAnalytics.logEvent("Viewed", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logImAlive(boolean permissionsEnabled, int inactiveDays, String referrer, String scanCompletion, int
			foundInAutoHide) {
		// Computed outside the try; it is a plain ternary and cannot throw.
		String permStatus = permissionsEnabled ? "enabled" : "disabled";
		try {
			Bundle b = new Bundle();
			b.putString("permissions", permStatus);
			b.putString("inactive_days", String.valueOf(inactiveDays));
			b.putString("scan_completion", scanCompletion);
			b.putString("files_in_auto_hide", String.valueOf(foundInAutoHide));
			if (!FileUtils.isEmpty(referrer))
				b.putString("referrer", referrer);

			// Refreshes instant_blocking and protected from settings at each heartbeat.
			firebaseAnalytics.setUserProperty("instant_blocking", settings.isInstantBlockingEnabled() ? "enabled" : "disabled");
			firebaseAnalytics.setUserProperty("protected", protectedState());
			// Clears the user_intent property set by logIntentSurvey.
			firebaseAnalytics.setUserProperty("user_intent", null);
			firebaseAnalytics.logEvent("Im_alive", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logProtectDone() {
		try {
			Bundle b = new Bundle();
			// Reads isProtected separately for the parameter and the user property, so both
			// reflect the setting at the moment of each call.
			b.putString("set", String.valueOf(settings.isProtected()));

			firebaseAnalytics.setUserProperty("protected", String.valueOf(settings.isProtected()));

			firebaseAnalytics.logEvent("Protect_done", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}

	public void logProtectInit(int mode) {
		try {
			String source = "";
			// Modes 1, 2 and 3 map to tip, settings and onboarding. Any other mode leaves the
			// source as the initial empty text.
			switch (mode) {
				case 1:
					source = "tip";
					break;
				case 2:
					source = "settings";
					break;
				case 3:
					source = "onboarding";
					break;
			}

			Bundle b = new Bundle();
			b.putString("source", source);

			firebaseAnalytics.logEvent("Protect_init", b);
		} catch (Throwable th) {
			Logger.tag("CoverAnalytics").error(th);
		}
	}


	/**
	 * A mutable holder that callers fill while a category page is open and then pass to
	 * logCategorySelected, logCategoryClosed or logSendToVault. Fields are read as they stand,
	 * with no validation.
	 */
	public static class CategoryStats {
		public String category;
		public int progress;
		public int filesShown;
		public float sensitivity;
		public int barMovements;
		/**
		 * Only the difference endTime - startTime is used, divided by 1000 in logCategoryClosed,
		 * so both values must come from the same clock.
		 */
		public long startTime;
		public long endTime;
		/**
		 * Starts as an empty list, so logCategoryClosed sends "none" until the caller adds an
		 * action.
		 */
		public List<String> actions = new ArrayList<>();
	}
}
