/*
 * Builds a full-screen popup that pages through image resources, with a row of dots and one
 * button. The constructor inflates the layout and binds its three required child views. It then
 * wires the button and the pager and wraps the root view in a focusable, match-parent PopupWindow,
 * which callers get from getPopupWindow(). The button advances one page, or calls the Listener on
 * the last page or when skipping is allowed. The page listener keeps selectedPageIndex, the button
 * label and the dots in step.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.adapter.AboutPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.PagerPanelBinding;

import androidx.viewbinding.ViewBindings;

public class FullScreenIntroView {
    private Activity activity = null;
    private Listener listener = null;

    /**
     * Never null after construction, because a null argument becomes an empty list.
     */
    private List<Integer> pageImgResIdList = null;
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * Changed only by onPageSelected; the button handler and setCanSkip read it to tell whether
     * the last page is showing.
     */
    private int selectedPageIndex = 0;

    private PagerPanelBinding binding;
    private PopupWindow introPopupWindow = null;
    private boolean canSkip = false;

    public FullScreenIntroView(Activity windowActivity, List<Integer> pageImgResId) {
        activity = windowActivity;
        listener = null;
        initPictureList(pageImgResId);
        initView(windowActivity);
    }

    private void initPictureList(List<Integer> pictureList) {
        if (pictureList != null) {
            pageImgResIdList = pictureList;
        } else {
            pageImgResIdList = new ArrayList<>();
        }
    }

    private void initView(Activity windowActivity) {
        View view = LayoutInflater.from(windowActivity).inflate(R.layout.view_full_screen_intro, null, false);

        // Id of the first required child view that is missing
        int missingId = R.id.btn_next_page;
        // Each successful lookup moves missingId on to the next view, so the exception names the
        // first view that is absent.
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.btn_next_page);
        if (button != null) {
            missingId = R.id.ll_page_index;
            LinearLayout pageIndexLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_page_index);
            if (pageIndexLayout != null) {
                missingId = R.id.viewpager_intro_imgs;
                ViewPager pager = (ViewPager) ViewBindings.findChildViewById(view, R.id.viewpager_intro_imgs);
                if (pager != null) {
                    // The binding is built only after all three views are found.
                    binding = new PagerPanelBinding((ConstraintLayout) view, button, pageIndexLayout, pager);

                    initBtnNextPage();
                    initViewPagerIntroImgs();

                    // The final true makes the popup focusable, so it takes input while it is
                    // shown.
                    introPopupWindow = new PopupWindow(
                            binding.rootView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            true
                    );
                    return;
                }
            }
        }
        // Reached only when a required view is missing. No popup is created, and the constructor
        // throws with that view's resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public PopupWindow getPopupWindow() {
        return introPopupWindow;
    }

    private void initBtnNextPage() {
        binding.pagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With skipping allowed, a press on any page goes to the listener. If no listener
                // is set, the press does nothing.
                if (canSkip) {
                    if (listener != null) {
                        listener.onBtnNextPageClicked();
                    }
                } else {
                    // The last page is the one whose index equals size minus one; for example,
                    // with 3 images it is page 2.
                    if (selectedPageIndex == pageImgResIdList.size() - 1) {
                        if (listener != null) {
                            listener.onBtnNextPageClicked();
                        }
                    } else {
                        // Changing the page triggers onPageSelected, which updates the index, the
                        // label and the dots.
                        binding.pager.setCurrentItem(selectedPageIndex + 1);
                    }
                }
            }
        });
    }

    private void initViewPagerIntroImgs() {
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedPageIndex = position;

                // Uses the same label rule as setCanSkip: the final label when skipping or on the
                // last page, otherwise the continue label.
                if (canSkip) {
                    binding.pagerButton.setText("我知道了");
                } else {
                    if (position == pageImgResIdList.size() - 1) {
                        binding.pagerButton.setText("我知道了");
                    } else {
                        binding.pagerButton.setText("繼續");
                    }
                }

                setPageIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //do nothing
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //do nothing
            }
        });

        // Cleared before adding, so there is exactly one dot per picture.
        imageViewList.clear();
        binding.pagerRow.removeAllViews();

        ArrayList<View> viewList = new ArrayList<View>();

        for (int i = 0; i < pageImgResIdList.size(); i++) {
            int pictureResId = pageImgResIdList.get(i);
            ImageView imageViewPicture = new ImageView(activity);
            imageViewPicture.setImageResource(pictureResId);
            viewList.add(imageViewPicture);

            ImageView imageViewStep = new ImageView(activity);
            imageViewStep.setImageResource(R.drawable.page_0_black);
            imageViewStep.setPadding(10, 10, 10, 10);
            binding.pagerRow.addView(imageViewStep);
            imageViewList.add(imageViewStep);
        }

        AboutPagerAdapter pagerAdapter = new AboutPagerAdapter(viewList);
        binding.pager.setAdapter(pagerAdapter);

        setPageIndex(0);
    }

    private void setPageIndex(int index) {
        if (imageViewList != null) {
            for (int i = 0; i < imageViewList.size(); i++) {
                ImageView imageView = imageViewList.get(i);

                if (i == index) {
                    imageView.setImageResource(R.drawable.page_1_black);
                } else {
                    imageView.setImageResource(R.drawable.page_0_black);
                }
            }
        }
    }

    public int getStatusBarHeight() {
        // Looks up the platform status bar dimension by name. getIdentifier returns 0 when no such
        // resource exists, so 0 is returned then.
        int identify = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identify > 0) {
            return activity.getResources().getDimensionPixelSize(identify);
        } else {
            return 0;
        }
    }

    public void setCanSkip(boolean canSkip) {
        this.canSkip = canSkip;

        // Applies the label rule at once, so the button matches the new setting without waiting
        // for a page change.
        if (canSkip || selectedPageIndex == pageImgResIdList.size() - 1) {
            binding.pagerButton.setText("我知道了");
        } else {
            binding.pagerButton.setText("繼續");
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onBtnNextPageClicked();
    }
}
