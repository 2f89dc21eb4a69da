/*
 * Runs an intro slideshow with one page per TourSlide value, plus login, sign-up and join actions
 * forwarded to the host's IntroTourListener. After the views are bound, initSlideshow collects the
 * five circle indicators and starts a Handler runnable that advances the pager every 5 seconds,
 * wrapping from the last slide to the first. Each page selection marks the matching circle as
 * pressed. Dragging the pager, clicking any of the three action views or destroying the view
 * removes the pending callbacks, which stops auto-advance. The host must be a MainActivity2 that
 * implements IntroTourListener.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.login.TourSlide;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.SlidePageTransformer;
import app.util.AppUtils;
import com.bumptech.glide.Glide;

public class IntroTourFragment extends BaseFragment implements View.OnClickListener {

    public static IntroTourFragment newInstance() {
        return new IntroTourFragment();
    }

	public View rootView;
	public ViewPager viewPager;
	public Button loginButton;
	public Button signUpButton;
	public TextView joinText;
    public ImageView circle1;
    public ImageView circle2;
    public ImageView circle3;
    public ImageView circle4;
    public ImageView circle5;
    public ArrayList<ImageView> circles;
    public MainActivity2 host;
    public IntroTourListener listener;
    /**
     * Last selected page index, kept so that onResume can re-highlight the matching circle.
     */
    public int currentPage;
    public int slideCount = TourSlide.values().length;
    /**
     * Created in initSlideshow. The drag listener, onClick and onDestroyView all use it, so
     * initSlideshow must run before any of them fire.
     */
    public Handler handler;

	public interface IntroTourListener {
		void onJoinClicked();

		void onLoginClicked();

		void onSignUpClicked();
	}

	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
        listener = (IntroTourListener) context;
    }

	/**
	 * Wraps from the last slide to the first: with 5 slides, item 4 advances to 0. The runnable
	 * reposts itself every 5 seconds until the handler's callbacks are removed.
	 */
	public Runnable advanceRunnable = new Runnable() {
		@Override
		public void run() {
            // Advance to the next page automatically
            int nextPage = viewPager.getCurrentItem() == slideCount - 1 ? 0 : viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(nextPage, true);
            handler.postDelayed(this, 5000);
		}
	};

    public void initSlideshow(){
        // The circles are added in page order, so page i highlights circles.get(i).
        circles = new ArrayList<>();
        circles.add(circle1);
        circles.add(circle2);
        circles.add(circle3);
        circles.add(circle4);
        circles.add(circle5);

	    // Auto advance image
	    handler = new Handler();
	    handler.postDelayed(advanceRunnable, 5000);

        AppUtils.applyPrimaryAccent(joinText, host);
    }

    /**
     * The pressed state serves as the selected look. The matching circle also moves the pager to
     * its own index.
     */
    public void selectPage(ImageView onPressed){
        for(ImageView img : circles){
            if(img == onPressed){
                viewPager.setCurrentItem(circles.indexOf(img));
                img.setPressed(true);
            } else {
                img.setPressed(false);
            }
        }
    }

	public final void setClickListeners() {
		signUpButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
        joinText.setOnClickListener(this);
	}

	public void bindViews() {
		viewPager = (ViewPager) rootView.findViewById(ViewIds.IntroTourViewFlipper);
		loginButton = (Button) rootView.findViewById(ViewIds.IntroTourLoginButton);
		signUpButton = (Button) rootView.findViewById(ViewIds.IntroTourSignUpButton);
		joinText = (TextView) rootView.findViewById(ViewIds.IntroTourJoinText);
		circle1 = (ImageView) rootView.findViewById(ViewIds.circle1);
		circle2 = (ImageView) rootView.findViewById(ViewIds.circle2);
		circle3 = (ImageView) rootView.findViewById(ViewIds.circle3);
		circle4 = (ImageView) rootView.findViewById(ViewIds.circle4);
		circle5 = (ImageView) rootView.findViewById(ViewIds.circle5);
		viewPager.setAdapter(new IntroSlideAdapter(getActivity()));
		viewPager.setPageTransformer(true, new SlidePageTransformer());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				// Do nothing
			}

			@Override
			public void onPageSelected(int i) {
				currentPage = i;
                selectPage(circles.get(currentPage));
			}

			@Override
			public void onPageScrollStateChanged(int i) {
				// A manual drag stops auto-advance, and nothing in this fragment posts the
				// runnable again.
				if(i == ViewPager.SCROLL_STATE_DRAGGING) {
					handler.removeCallbacksAndMessages(null);
				}
			}
		});
	}

    public final void notifyLoginClicked() {
        // Notifies the host only while the fragment is still attached.
        if (listener != null && isAdded()) {
            listener.onLoginClicked();
        }
    }

    public final void notifySignUpClicked() {
        if (listener != null && isAdded()) {
            listener.onSignUpClicked();
        }
    }

	/**
	 * Any click on the three bound views also stops auto-advance once the listener call returns.
	 */
	@Override
	public void onClick(View view) {
		if (view == loginButton) {
			notifyLoginClicked();
		} else if (view == signUpButton) {
			notifySignUpClicked();
		} else if (view == joinText) {
			if (listener != null)
				listener.onJoinClicked();
		}

		// Stop the advancing animation on button press
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.intro_tour, container, false);
		bindViews();
		initSlideshow();
		setClickListeners();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Stops the runnable before the view is torn down, so it does not keep advancing a pager
		// from a destroyed view.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
		rootView = null;
	}

    @Override
    public void  onResume() {
        super.onResume();
        // Restores the highlight for currentPage. The guard skips it when the circle list is empty
        // or has not been built.
        if (!AppUtils.isEmptyArrayList(circles)) {
            selectPage(circles.get(currentPage));
        }
    }

	public class IntroSlideAdapter extends PagerAdapter {
		public Context context;

		public IntroSlideAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// One page per TourSlide value.
			return TourSlide.values().length;
		}

		@NonNull
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewGroup view = (ViewGroup) inflater.inflate(LayoutIds.intro_tour_slide, container, false);

            ((TextView)view.findViewById(ViewIds.IntroSlideTitle)).setText(getResources().getString(TourSlide.findById(position).getTitleId()));
            ((TextView)view.findViewById(ViewIds.IntroSlideMessage)).setText(getResources().getString(TourSlide.findById(position).getSubtitleId()));
            ImageView image = (ImageView)view.findViewById(ViewIds.IntroSlideImage);
            // Glide is tied to the host activity and loads the slide image scaled to fit.
            Glide.with(host).load(TourSlide.findById(position).getImageId()).fitCenter().into(image);
			container.addView(view);
			// Returns the view itself as the page key. That is why isViewFromObject compares by
			// identity and destroyItem casts the key back to a View.
			return view;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Looks up the slide by position in values(), whereas instantiateItem uses
			// TourSlide.findById.
			final TourSlide slide = TourSlide.values()[position];
			return context.getString(slide.getTitleId());
		}

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
