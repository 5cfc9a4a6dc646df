/*
 * Wraps an inflated article-details view tree in typed, final references to its card, close
 * button, container, error and loading views, title, web view and rating view. inflate() always
 * inflates without attaching, optionally adds the result to the parent, then hands the root to
 * bind(). bind() resolves every child by id before a binding is built, so a returned binding never
 * holds a null child. Callers reach the tree's top view through getRoot().
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.internal.presentation.ui.article.ArticleWebView;
import com.melvinia.beacon.internal.presentation.ui.article.rating.ArticleRatingView;
import sp.repcount.R;

/**
 * A view binding for the layout {@code hs_beacon_article_details.xml}.
 */
public final class ArticleDetailsBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind() requires it to be a FrameLayout, since the cast there throws
   * ClassCastException for any other root type.
   */
  private final FrameLayout rootView;

  public final CardView cardView;

  public final FloatingActionButton closeButton;

  public final LinearLayout container;

  public final ErrorView errorView;

  public final BeaconLoadingView loadingView;

  /**
   * The article's title.
   */
  public final TextView title;

  /**
   * The web view used to load the article.
   */
  public final ArticleWebView webView;

  public final ArticleRatingView ratingView;

  private ArticleDetailsBinding(FrameLayout rootView, CardView cardView,
      FloatingActionButton closeButton, LinearLayout container,
      ErrorView errorView, BeaconLoadingView loadingView,
      TextView title, ArticleWebView webView,
      ArticleRatingView ratingView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.container = container;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.title = title;
    this.webView = webView;
    this.ratingView = ratingView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passing false to the inflater lets parent supply layout params without attaching the view. The
   * view is added only when attachToParent is true, and that case needs a non-null parent or
   * addView throws NullPointerException. A null parent with false is accepted and yields a
   * detached tree.
   */
  public static ArticleDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hs_beacon_article_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The binding is built only once all eight lookups succeed. A child whose view has the wrong
   * class fails its cast with ClassCastException instead of taking the missing-id path.
   */
  public static ArticleDetailsBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.articleCardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.articleClose;
      FloatingActionButton closeButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.articleContainer;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.articleErrorView;
      ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.articleLoadingView;
      BeaconLoadingView loadingView = (BeaconLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.articleTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.articleWebView;
      ArticleWebView webView = (ArticleWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.ratingView;
      ArticleRatingView ratingView = (ArticleRatingView) ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      return new ArticleDetailsBinding((FrameLayout) rootView, cardView, closeButton, container,
          errorView, loadingView, title, webView, ratingView);
    }
    // id still holds the value set before the failed lookup. For example, if articleTitle is
    // absent, id equals R.id.articleTitle and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
