/*
 * Takes images or videos shared from other apps, resolves them to file paths and passes them to
 * protectAsMove, reporting the outcome by toast. onCreate injects dependencies, then builds a
 * reactive chain: extraction runs on an io thread, and an empty path list ends the chain silently.
 * Otherwise protectAsMove's integer result is delivered on the main thread and mapped to a toast.
 * The activity finishes right after subscribing, without waiting for the chain.
 */
package com.fenrarel.galleryprotector.view;

import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import org.reactivestreams.Publisher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.scan.ProtectSharedFilesAction;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.R;

import java.util.ArrayList;
import java.util.List;

import util.UriResolver;
import cover.CoverAnalytics;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShareHandlerActivity extends FragmentActivity {

    ProtectSharedFilesAction fileProtector;
    CoverAnalytics viewModelFactory;

    private void showProtectionFailure(Throwable error) {
        Logger.error(error, "Failed to protect files");
        showResultToast(-1);

    }

    /**
     * Any throwable from extraction is turned into onError, which ends in showProtectionFailure.
     */
    private void emitSharedFiles(Intent intent, SingleEmitter<List<String>> emitter) {
        try {
            emitter.onSuccess(extractSharedFiles(intent));
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    private Single createShareObservable(Intent intent) {
        return Single.<List<String>>create(emitter -> emitSharedFiles(intent, emitter));
    }

    /**
     * 0 shows the moved message and 1 the partial message. Any other value, including the -1 from
     * showProtectionFailure, shows the error message.
     */
    private void showResultToast(final int result) {
        switch (result) {
            case 0:
                Toast.makeText(ShareHandlerActivity.this, R.string.share_action_files_moved_message, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(ShareHandlerActivity.this, R.string.share_action_files_moved_partial, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(ShareHandlerActivity.this, R.string.share_action_files_moved_error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Used as the filter: an empty list makes the chain complete with no toast and no call to
     * protectAsMove.
     */
    private static boolean hasSharedFiles(List list) {
        return !list.isEmpty();
    }

    private Publisher protectFiles(List<String> files) {
        return fileProtector.protectAsMove(files).toFlowable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((GalleryProtectorApplication) getApplication()).getAppComponent().inject(this);
        // subscribeOn puts extraction and the protect call on an io thread; observeOn brings
        // results back to the main thread for the toasts.
        createShareObservable(getIntent())
                .filter(files -> hasSharedFiles((List) files))
                .flatMapPublisher(file -> protectFiles((List) file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showResultToast((int) result), error -> showProtectionFailure((Throwable) error));
        // The subscription is neither kept nor disposed, so the work and its toasts go on after
        // the activity has finished.
        finish();
    }

    protected List<String> extractSharedFiles(Intent intent) {
        List<String> files = new ArrayList<>();
        if (intent != null) {
            final String type = intent.getType();
            final String action = intent.getAction();
            Logger.tag("ShareIntentService").info("Got type: %s", type);
            // ACTION_SEND is only accepted for image/ or video/ types; ACTION_SEND_MULTIPLE
            // accepts any non-null type.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/") || type.startsWith("video/")) {
                    String filePath = null;
                    Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    try {
                        // A missing stream uri throws here and is caught like a resolve failure,
                        // so the list stays empty.
                        Logger.tag("ShareIntentService").info("Got uri: %s", fileUri.toString());
                        filePath = UriResolver.resolvePath(ShareHandlerActivity.this, fileUri, type);
                    } catch (Throwable throwable) {
                        Logger.tag("ShareIntentService").error(throwable);
                    }
                    if (filePath != null) {
                        files.add(filePath);
                    }
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                ArrayList<Uri> fileUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                Exception e;
                String sharedFilePath;
                // Each uri is resolved on its own, and a failure or a null path is logged and
                // skipped; three shared files with one unresolvable give two paths.
                for (Uri uri : fileUris) {
                    sharedFilePath = null;
                    try {
                        sharedFilePath = UriResolver.resolvePath(ShareHandlerActivity.this, uri, type);
                    } catch (Exception ex) {
                        e = ex;
                        Logger.tag("ShareIntentService").error(e);
                    }
                    if (sharedFilePath != null) {
                        files.add(sharedFilePath);
                    } else {
                        Logger.tag("ShareIntentService").warn("Failed to get file: %s", uri.toString());
                    }
                }
            }
        }
        return files;
    }
}
