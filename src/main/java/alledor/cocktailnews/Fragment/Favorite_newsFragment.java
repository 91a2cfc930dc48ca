/*
 * Lists the saved favorites as cards. It reads every favorite_news row through MyDataBase, turns
 * each into a Util card model and hands the list to MyAdapter_for_favorite, which opens, shares or
 * deletes them. The rows are read once, when the view is created. The order is whatever
 * getFavoriteNews returns; the tests expect the highest id first.
 */
package alledor.cocktailnews.Fragment;

import alledor.cocktailnews.DataBase.MyDataBase;
import alledor.cocktailnews.R;
import alledor.cocktailnews.adapter.MyAdapter_for_favorite;
import alledor.cocktailnews.model.Util;
import alledor.cocktailnews.model.favorite_news_model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the saved favorites, newest first, as cards that can be opened, shared or deleted.
 */
public class Favorite_newsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<Util> favorites = new ArrayList<>();
        // A new MyDataBase is opened on each call. The card order follows the list exactly as the
        // database returns it.
        for (favorite_news_model news : new MyDataBase(getContext()).getFavoriteNews()) {
            // The int row id becomes the card's String id, so 8 turns into "8". The adapter can
            // then find the row to delete. Feed cards carry a null id instead.
            favorites.add(new Util("" + news.getId(), news.getTitle(), news.getDescription(), news.getPublish_date(), news.getImage_link(), news.getLink()));
        }
        // The fragment must be given arguments that hold "urlink". Without arguments,
        // getArguments() returns null and this line throws.
        MyAdapter_for_favorite adapter = new MyAdapter_for_favorite(getContext(), favorites, getActivity(), getArguments().getStringArrayList("urlink"));
        adapter.setActivity(getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }
}
