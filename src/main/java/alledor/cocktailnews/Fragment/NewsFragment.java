/*
 * Reads RSS feeds and shows their items as cards. onCreateView first attaches an empty list to
 * MyAdapter. One background thread then reads each feed in turn with readFeed, which parses the
 * XML into Util items. The thread posts the combined result to the main looper, where it is
 * appended to the adapter's list. The adapter list is shared between the two threads, but it is
 * only changed on the main thread, after every feed has been tried.
 */
package alledor.cocktailnews.Fragment;

import alledor.cocktailnews.R;
import alledor.cocktailnews.adapter.MyAdapter;
import alledor.cocktailnews.model.Util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the items of every RSS feed in the "urlink" argument as cards. The feeds are read off the
 * main thread; a feed that cannot be read is skipped.
 */
public class NewsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The arguments must be present and hold "urlink"; otherwise this line throws.
        ArrayList<String> links = getArguments().getStringArrayList("urlink");
        // The adapter keeps this same list. It stays empty until the background result is added on
        // the main thread.
        final List<Util> news = new ArrayList<>();
        final MyAdapter adapter = new MyAdapter(getContext(), news, getActivity(), links);
        adapter.setActivity(getActivity());
        recyclerView.setAdapter(adapter);
        // MenuActivity may still add to the list it passed, so the feeds are read from a copy.
        final List<String> feeds = new ArrayList<>(links);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The feeds are read one after another on a single thread. Each one can take up to the 15
        // s connect timeout plus the 15 s read timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Items are collected locally so that the adapter's list is never changed off the
                // main thread.
                final List<Util> fetched = new ArrayList<>();
                for (String link : feeds) {
                    try {
                        // Items are appended in feed order and in item order. With the feeds world
                        // (2 items), broken and sport (1 item), the result is three cards in that
                        // order.
                        fetched.addAll(readFeed(link));
                    } catch (IOException | XmlPullParserException e) {
                        Log.e("NewsFragment", "skipped feed " + link, e);
                    }
                }
                // Adding the items and notifying the adapter happen together in one main-thread
                // task. This keeps the adapter's count in step with its data.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        news.addAll(fetched);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
        return view;
    }

    /**
     * Reads the items of one RSS 2.0 feed: title, description, link, pubDate, and the image of the
     * item's media:thumbnail or enclosure.
     */
    static List<Util> readFeed(String link) throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        List<Util> items = new ArrayList<>();
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            // Tags keep their prefix, as in media:thumbnail.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser take the encoding from the XML declaration or from
            // the stream itself.
            parser.setInput(in, null);
            // item stays null outside an <item> element. Channel-level tags such as the channel
            // title are therefore ignored.
            Map<String, String> item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // name is null for text events. Each branch tests the event type before calling
                // name.equals, so a null is never dereferenced.
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG && name.equals("item")) {
                    item = new HashMap<>();
                } else if (event == XmlPullParser.START_TAG && item != null) {
                    if (name.equals("media:thumbnail") || name.equals("enclosure")) {
                        // Only the first image is kept, whichever of media:thumbnail and enclosure
                        // comes first. Its url attribute may be null if the tag has none.
                        if (!item.containsKey("image")) {
                            item.put("image", parser.getAttributeValue(null, "url"));
                        }
                    } else if (name.equals("title") || name.equals("description") || name.equals("link") || name.equals("pubDate")) {
                        // nextText leaves the parser on the element's end tag, so the loop's
                        // next() continues after it. If a tag repeats, the later value overwrites
                        // the earlier one.
                        item.put(name, parser.nextText());
                    }
                } else if (event == XmlPullParser.END_TAG && name.equals("item")) {
                    // A missing title, description or pubDate becomes "". A missing image or link
                    // stays null. Feed items get a null id because they are not stored rows.
                    items.add(new Util(null, text(item, "title"), text(item, "description"), text(item, "pubDate"), item.get("image"), item.get("link")));
                    item = null;
                }
            }
        } finally {
            connection.disconnect();
        }
        return items;
    }

    /**
     * Returns "" only for an absent key; a value that is present is returned unchanged.
     */
    private static String text(Map<String, String> item, String name) {
        return item.containsKey(name) ? item.get(name) : "";
    }
}
