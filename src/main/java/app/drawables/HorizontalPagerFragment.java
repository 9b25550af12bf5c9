package app.drawables;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;

import app.remit.beneficiary.TransferPagerAdapter;
import com.gigamole.infinitecycleviewpager.OnInfiniteCyclePageTransformListener;

/**
 * Fragment that shows a horizontal infinite cycle pager of transfer pages, built from the
 * dmrcm_fragment_horizontal layout.
 */
public class HorizontalPagerFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        return inflater.inflate(LayoutResIds.dmrcm_fragment_horizontal, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get the infinite cycle pager from the inflated view.
        final HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager =
                (HorizontalInfiniteCycleViewPager) view.findViewById(app.resources3.ResourceIds.hicvp);

        // The adapter and interpolator take getContext() as their context, so this setup must run while the
        // fragment is attached.
        final TransferPagerAdapter adapter = new TransferPagerAdapter(getContext());
        // Set ViewPager adapter.
        horizontalInfiniteCycleViewPager.setAdapter(adapter);

        // Set Scrolling duration.
        horizontalInfiniteCycleViewPager.setScrollDuration(300);
        // Set Interpolator for Scrolling view.
        horizontalInfiniteCycleViewPager.setInterpolator(
                AnimationUtils.loadInterpolator(getContext(), android.R.anim.overshoot_interpolator));
        // Set medium scale effect on items.
        horizontalInfiniteCycleViewPager.setMediumScaled(false);
        // Set maximum and minimum scale of items.
        horizontalInfiniteCycleViewPager.setMaxPageScale(0.8f);
        // Pages scale between 0.5 and 0.8 of full size; the maximum must stay above the minimum
        // for the scale effect to show.
        horizontalInfiniteCycleViewPager.setMinPageScale(0.5f);
        // Set central item scale offset.
        horizontalInfiniteCycleViewPager.setCenterPageScaleOffset(30f);
        // Set minimal scale items offset.
        horizontalInfiniteCycleViewPager.setMinPageScaleOffset(5f);
        // Set page transform listener:
        horizontalInfiniteCycleViewPager.setOnInfiniteCyclePageTransformListener(
                new OnInfiniteCyclePageTransformListener() {
                    // Both transform callbacks are left empty, so the pager applies only its own
                    // scale transform.
                    @Override
                    public void onPreTransform(View itemView, float position) {}

                    @Override
                    public void onPostTransform(View itemView, float position) {}
                });
    }
}
