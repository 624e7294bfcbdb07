package base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import app.di.AppComponent;
import app.settings.AppSettings;
import butterknife.ButterKnife;

/**
 * Base of the app's screens: injects the screen, sets its layout and binds its views inside
 * onCreate, so a subclass can use its injected fields and bound views right after super.onCreate.
 * Subclasses override the same hooks under different names; each name leads to the next, so
 * whichever one a screen overrides runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected AppSettings appSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected first, so fields are set before the layout is inflated and the views are bound.
        inject();
        super.onCreate(savedInstanceState);
        // A screen that overrides neither getLayoutId nor getLayoutResId passes 0 here, which
        // names no layout.
        setContentView(getLayoutId());
        // Binding needs the content view set just above.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, on every resume including the first one.
        refresh();
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void inject() {
        injectDependencies();
    }

    protected void injectDependencies() {
        injectMembers();
    }

    /**
     * Empty by default; a screen with injected fields overrides it and calls its component's
     * inject.
     */
    protected void injectMembers() {
    }

    protected AppComponent getComponent() {
        return ((GalleryProtectorApplication) getApplication()).getAppComponent();
    }

    /**
     * Lets the root view with this id take the system bars' insets, so the content is laid out
     * clear of them.
     */
    protected void setupRootView(int rootId) {
        View root = findViewById(rootId);
        root.setFitsSystemWindows(true);
        root.requestApplyInsets();
    }

    /**
     * prepareView, setupView and applyTheme all lead to setupRootView.
     */
    protected void prepareView(int rootId) {
        setupRootView(rootId);
    }

    protected void setupView(int rootId) {
        setupRootView(rootId);
    }

    protected void applyTheme(int rootId) {
        setupRootView(rootId);
    }

    /**
     * Runs on every resume; screens override it to reload their state.
     */
    public void refresh() {
    }
}
