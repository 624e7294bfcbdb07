/*
 * Checks whether fingerprint authentication can run on the device, and runs it as an RxJava
 * stream. getFingerprintAvailabilityStatus checks API level, hardware, secure lock screen,
 * enrolled fingerprints and permission, in that order, and startFingerprintAuth starts only when
 * the result is AVAILABLE. Each subscription generates a keystore key that requires user
 * authentication and builds an AES cipher on it. It hands that cipher to the system together with
 * a cancellation signal, and turns the system callbacks into AuthenticationEvent values. The
 * signal is kept in a shared field, so cancelFingerprintAuth reaches only the most recently
 * started attempt. Both system services are fetched lazily and cached.
 */
package fingerprint;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import app.media.PermissionUtils;
import app.media.SdkVersion;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FingerprintAuthenticator {

    /**
     * Base callback that only logs. The anonymous subclass in startFingerprintAuth calls super
     * first, so each event is logged before it is emitted.
     */
    public static abstract class AuthCallbackBase extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            logging.Logger.warn("onAuthenticationError code %d, message: %s", errorCode, errString);
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            logging.Logger.debug("onAuthenticationHelp code %d, message: %s", helpCode, helpString);
        }

        @Override
        public void onAuthenticationFailed() {
            logging.Logger.warn("onAuthenticationFailed");
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            logging.Logger.debug("onAuthenticationSucceeded");
        }
    }

    /**
     * Immutable record of one callback, created only through the factories. The type code tells
     * which factory made it: 1 succeeded, 2 failed, 3 help, 4 error, 5 skipped. Codes a type does
     * not use are -1 and unused messages are null, so getErrorCode returns -1 for every event
     * except an error.
     */
    public static class AuthenticationEvent {

        public static AuthenticationEvent succeeded(final FingerprintManager.AuthenticationResult result) {
            return new AuthenticationEvent(1, result, -1, null, -1, null);
        }

        public static AuthenticationEvent failed() {
            return new AuthenticationEvent(2, null, -1, null, -1, null);
        }

        public static AuthenticationEvent help(final int helpCode, final CharSequence helpMessage) {
            return new AuthenticationEvent(3, null, -1, null, helpCode, helpMessage);
        }

        public static AuthenticationEvent error(final int errorCode, final CharSequence errorMessage) {
            return new AuthenticationEvent(4, null, errorCode, errorMessage, -1, null);
        }

        public static AuthenticationEvent skipped() {
            return new AuthenticationEvent(5, null, -1, null, -1, null);
        }

        private final int type;
        private final FingerprintManager.AuthenticationResult result;
        private final int errorCode;
        private final CharSequence errorMessage;
        private final int helpCode;
        private final CharSequence helpMessage;

        private AuthenticationEvent(final int type, final FingerprintManager.AuthenticationResult result, final int errorCode, final CharSequence errorMessage, final int helpCode, final CharSequence helpMessage) {
            this.type = type;
            this.result = result;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.helpCode = helpCode;
            this.helpMessage = helpMessage;
        }

        public int getErrorCode() {
            return this.errorCode;
        }

        public CharSequence getErrorMessage() {
            return this.errorMessage;
        }

        public CharSequence getHelpMessage() {
            return this.helpMessage;
        }

        public int getType() {
            return this.type;
        }
    }

    public enum AvailabilityStatus {
        AVAILABLE,
        NOT_SUPPORTED_LOW_API,
        NOT_SUPPORTED_NO_HARDWARE,
        NOT_AVAILABLE_NO_FINGERPRINTS,
        NOT_AVAILABLE_LOCKSCREEN_NOT_ENABLED,
        NOT_AVAILABLE_MISSING_PERMISSION,
        NOT_AVAILABLE_UNRECOGNIZED_ERROR;

        /**
         * True for AVAILABLE and for the setup statuses (no fingerprints, no secure lock screen,
         * missing permission). False only for low API, no hardware and unrecognized error, whereas
         * isAvailable is true only for AVAILABLE.
         */
        public boolean canAuthenticate() {
            return this != NOT_SUPPORTED_LOW_API && this != NOT_SUPPORTED_NO_HARDWARE && this != NOT_AVAILABLE_UNRECOGNIZED_ERROR;
        }

        public boolean isAvailable() {
            return this == AVAILABLE;
        }
    }
    /**
     * createKey stores the key under this alias and generateCipher reads it back, so both must use
     * the same name.
     */
    private static final String KEYSTORE_ALIAS = "keystore_alias";
    private final static String KEYSTORE = "AndroidKeyStore";

    private Context context;

    private FingerprintManager fingerprintManager = null;
    private KeyguardManager keyguardManager = null;
    /**
     * Set by startFingerprintAuth for each attempt and cleared by cancelFingerprintAuth. A later
     * start overwrites it, so an earlier attempt can no longer be cancelled through this field.
     */
    private CancellationSignal cancellationSignal = null;

    public FingerprintAuthenticator(Context context) {
        // Keeps the application context, so the instance holds no reference to an Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    /**
     * Builds an encrypting AES/CBC/PKCS7 cipher on the key stored under KEYSTORE_ALIAS. The key
     * store must already be loaded, and createKey does that, so createKey has to run first. Any
     * failure is logged and yields null.
     */
    private Cipher generateCipher(KeyStore keyStore) {
        try {
            final Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES
                    + "/"
                    + KeyProperties.BLOCK_MODE_CBC
                    + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            final SecretKey key = (SecretKey) keyStore.getKey(KEYSTORE_ALIAS, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        } catch (Exception e) {
            Logger.error(e, "generateCipher failure");
        }
        return null;
    }

    /**
     * Generates an AES key under KEYSTORE_ALIAS with the same CBC mode and PKCS7 padding that
     * generateCipher asks for. Failures are logged and swallowed, so the caller cannot tell
     * whether a key now exists.
     */
    private void createKey(final KeyStore keyStore) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
            // Loading with null parameters initialises this AndroidKeyStore instance;
            // generateCipher later reads from the same loaded instance.
            keyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEYSTORE_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT);
            // Requiring user authentication makes the key usable only after the user
            // authenticates. That is why the cipher goes to the fingerprint system inside a
            // CryptoObject.
            builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            Logger.error(e, "generateCipher failure");
        }
    }

    /**
     * Fetches the fingerprint service once and caches it. If the lookup throws, the error is
     * logged and null is returned, and the next call tries again because the field is still null.
     */
    private FingerprintManager getFingerprintManager() {
        if (fingerprintManager == null) {
            try {
                fingerprintManager = (FingerprintManager) this.context.getSystemService(Context.FINGERPRINT_SERVICE);
            } catch (Exception e) {
                Logger.error(e, "getFingerprintManager error");
            }
        }

        return fingerprintManager;
    }

    /**
     * Same lazy caching as getFingerprintManager, for the keyguard service.
     */
    private KeyguardManager getKeyguardManager() {
        if (keyguardManager == null) {
            try {
                keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);
            } catch (Exception e) {
                Logger.error(e, "getKeyguardManager error");
            }
        }

        return keyguardManager;
    }

    /**
     * Cancels the attempt started by the last startFingerprintAuth call. With no signal, or one
     * already cancelled, it only logs and returns. After a successful cancel the field is cleared,
     * so a second call does nothing.
     */
    public void cancelFingerprintAuth() {
        if (cancellationSignal == null || cancellationSignal.isCanceled()) {
            Logger.debug("cancelFingerprintAuth mCancellationSignal is already null or cancelled");
            return;
        }

        try {
            cancellationSignal.cancel();
            cancellationSignal = null;
        } catch (NullPointerException e) {
            Logger.warnException(e, "mCancellationSignal cancel NPE");
        } catch (Exception e) {
            Logger.error(e, "mCancellationSignal cancel error");
        }
    }

    /**
     * Returns the first failing check, in this order: API below Marshmallow, no hardware, insecure
     * lock screen or missing keyguard service, no enrolled fingerprints, missing permission. An
     * exception in the service checks, including a null fingerprint manager, gives
     * NOT_AVAILABLE_UNRECOGNIZED_ERROR. Example: hardware present, secure lock screen and one
     * enrolled fingerprint, but permission denied, gives NOT_AVAILABLE_MISSING_PERMISSION.
     */
    public AvailabilityStatus getFingerprintAvailabilityStatus() {
        if (SdkVersion.isAtLeastMarshmallow()) {
            try {
                FingerprintManager manager = getFingerprintManager();
                if (manager.isHardwareDetected()) {
                    KeyguardManager keyguardManager = getKeyguardManager();
                    if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
                        Logger.info("getFingerprintAvailabilityStatus not available device lock not enabled");
                        return AvailabilityStatus.NOT_AVAILABLE_LOCKSCREEN_NOT_ENABLED;
                    } else if (!manager.hasEnrolledFingerprints()) {
                        Logger.info("getFingerprintAvailabilityStatus not available no fingerprints configured");
                        return AvailabilityStatus.NOT_AVAILABLE_NO_FINGERPRINTS;
                    }
                } else {
                    Logger.info("getFingerprintAvailabilityStatus not supported no hardware");
                    return AvailabilityStatus.NOT_SUPPORTED_NO_HARDWARE;
                }
            } catch (Exception e) {
                Logger.error(e, "getFingerprintAvailabilityStatus failure");
                return AvailabilityStatus.NOT_AVAILABLE_UNRECOGNIZED_ERROR;
            }

            // Reached only after every service check has passed, and it is outside the try block.
            if (PermissionUtils.hasFingerprintPermission(context)) {
                Logger.info("getFingerprintAvailabilityStatus available");
                return AvailabilityStatus.AVAILABLE;
            } else {
                Logger.info("getFingerprintAvailabilityStatus not available no permission");
                return AvailabilityStatus.NOT_AVAILABLE_MISSING_PERMISSION;
            }
        }

        Logger.info("getFingerprintAvailabilityStatus not supported low api");
        return AvailabilityStatus.NOT_SUPPORTED_LOW_API;
    }

    /**
     * Strict check: true only for AVAILABLE.
     */
    public boolean isFingerprintAvailable() {
        return getFingerprintAvailabilityStatus().isAvailable();
    }

    /**
     * Looser check through canAuthenticate: also true when only setup or permission is missing.
     */
    public boolean isFingerprintUsable() {
        return getFingerprintAvailabilityStatus().canAuthenticate();
    }

    /**
     * Returns a cold Observable: nothing happens until subscription, and each subscription repeats
     * the availability check and starts a new attempt. The subscribe work runs on the io
     * scheduler, and events are observed on the Android main thread.
     */
    public Observable startFingerprintAuth() {
        return Observable.create(new ObservableOnSubscribe<AuthenticationEvent>() {
            @Override
            public void subscribe(final ObservableEmitter<AuthenticationEvent> emitter) {
                // An unavailable status is not treated as an error. The stream emits one skipped
                // event and completes.
                AvailabilityStatus status = getFingerprintAvailabilityStatus();
                if (!status.isAvailable()) {
                    Logger.warn("startFingerprintAuth unavailable status %s, skipping..", status);
                    emitter.onNext(AuthenticationEvent.skipped());
                    emitter.onComplete();
                    return;
                }

                FingerprintManager manager = FingerprintAuthenticator.this.getFingerprintManager();
                // getFingerprintManager returns null when the service lookup threw, and that case
                // is handled like an unavailable status.
                if (manager == null) {
                    Logger.warn("startFingerprintAuth fingerprint manager is null, skipping..");
                    emitter.onNext(AuthenticationEvent.skipped());
                    emitter.onComplete();
                    return;
                }

                try {
                    KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
                    // Order matters: createKey loads this store and writes the key, and
                    // generateCipher then reads it from the same instance.
                    FingerprintAuthenticator.this.createKey(keyStore);
                    Cipher cipher = FingerprintAuthenticator.this.generateCipher(keyStore);
                    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

                    // Assigned before authenticate so that cancelFingerprintAuth can stop this
                    // attempt.
                    cancellationSignal = new CancellationSignal();
                    manager.authenticate(cryptoObject, cancellationSignal, 0, new AuthCallbackBase() {
                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            // Only success completes the stream. Failed, help and error events are
                            // emitted but leave it open, so otherwise it ends only through onError
                            // below or disposal.
                            emitter.onNext(AuthenticationEvent.succeeded(result));
                            emitter.onComplete();
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                            emitter.onNext(AuthenticationEvent.failed());
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpMessage) {
                            super.onAuthenticationHelp(helpCode, helpMessage);
                            emitter.onNext(AuthenticationEvent.help(helpCode, helpMessage));
                        }

                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errorMessage) {
                            super.onAuthenticationError(errorCode, errorMessage);
                            emitter.onNext(AuthenticationEvent.error(errorCode, errorMessage));
                        }
                    }, null);

                    Logger.debug("startFingerprintAuth auth started");
                } catch (Exception e) {
                    Logger.error(e, "startFingerprintAuth failure");
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
