package com.fenrarel.galleryprotector.view.onboarding.v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrarel.galleryprotector.R;

/**
 * One onboarding page: a title and a text picked by the page index (0 to 2 are the pager pages,
 * 3 the give-access page).
 */
public class OnboardingFragment extends Fragment {

    private static final String ARG_PAGE = "ARG_PAGE";

    /**
     * The page goes into the arguments, not a field, so it survives the FragmentManager recreating
     * the fragment.
     */
    public static OnboardingFragment newInstance(int page) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        // requireArguments throws if the fragment was not made through newInstance. The page
        // indexes both string arrays, so each array needs an entry for every page from 0 to 3.
        int page = requireArguments().getInt(ARG_PAGE);
        ((TextView) view.findViewById(R.id.onboarding_title)).setText(getResources().getStringArray(R.array.onboarding_titles)[page]);
        ((TextView) view.findViewById(R.id.onboarding_text)).setText(getResources().getStringArray(R.array.onboarding_texts)[page]);
        return view;
    }
}
