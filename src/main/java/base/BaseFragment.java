package base;

import androidx.fragment.app.Fragment;

/**
 * A page of the main screen. The main screen asks it for its title and hands it the toolbar,
 * action button and permission events. Pages override the title and reload hooks under two names
 * each; each name leads to the other, so whichever one a page overrides runs.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Returns 0 when a page overrides neither title hook.
     */
    public int getTitleRes() {
        return getTitleResId();
    }

    public int getTitleResId() {
        return 0;
    }

    public void onRefreshData() {
        reload();
    }

    public void reload() {
    }

    /**
     * True by default; a page returns false to have the bottom navigation turned off.
     */
    public boolean isBottomNavEnabled() {
        return true;
    }

    public void onAddFiles() {
    }

    public void onSelectAllRequested() {
    }

    public void onDeleteRequested() {
    }

    public void onPermissionGranted() {
    }

    /**
     * Defaults to the simple class name, so renaming the class changes it.
     */
    public String getCustomName() {
        return getClass().getSimpleName();
    }
}
