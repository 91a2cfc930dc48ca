package alledor.cocktailnews.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import alledor.cocktailnews.R;

/**
 * Opens the "urlink" argument inside the app. Back goes back in the page's history and, at its
 * start, shows the news list of "fromWhere" again.
 */
public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final WebView webView = new WebView(getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("urlink"));
        FrameLayout page = new FrameLayout(getContext());
        page.addView(webView);
        page.setFocusableInTouchMode(true);
        View.OnKeyListener backListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("urlink", getArguments().getStringArrayList("fromWhere"));
                    Fragment fragment = new NewsFragment();
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
                }
                return true;
            }
        };
        // The page holds the focus until the reader taps into the web content.
        page.setOnKeyListener(backListener);
        webView.setOnKeyListener(backListener);
        return page;
    }

    /** The page takes the focus, so that the back key reaches it. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.requestFocus();
    }
}
