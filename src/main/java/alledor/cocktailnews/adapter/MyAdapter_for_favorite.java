/*
 * Shows saved favorite news items in a RecyclerView, using the same row layout as the main news
 * list, and tapping an item's image opens its url in a WebViewFragment inside main_fragment. The
 * expandable button here offers delete and share. A delete goes through MyDataBase by the item's
 * id and, if it succeeds, drops the item from the in-memory list and redraws the whole list. As in
 * the news adapter, context serves inflation, images, the database and toasts, fragmentActivity
 * supplies the fragment manager, and activity, set only through setActivity, launches the share
 * chooser.
 */
package alledor.cocktailnews.adapter;

import alledor.cocktailnews.DataBase.MyDataBase;
import alledor.cocktailnews.Fragment.WebViewFragment;
import alledor.cocktailnews.R;
import alledor.cocktailnews.model.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fangxu.allangleexpandablebutton.AllAngleExpandableButton;
import com.fangxu.allangleexpandablebutton.ButtonData;
import com.fangxu.allangleexpandablebutton.ButtonEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_for_favorite extends RecyclerView.Adapter<MyAdapter_for_favorite.ViewHolder> {

    private Context context;
    /**
     * This holds the caller's own list object, and a successful delete removes items from it, so
     * the caller sees the same removals.
     */
    private List<Util> data ;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stays null until setActivity is called; sharing calls startActivity on it, so it must be set
     * before rows become interactive.
     */
    Activity activity;
    private ArrayList<String> fromWhere = new ArrayList<>();
    FragmentActivity fragmentActivity;

    public MyAdapter_for_favorite(Context context, List<Util> data,FragmentActivity fragmentActivity,ArrayList<String> fromWhere) {
        this.context = context;
        this.data = data;
        this.fragmentActivity = fragmentActivity;
        this.fromWhere=fromWhere;

    }

    @Override
    public MyAdapter_for_favorite.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The news row layout is reused, so favorites are laid out exactly like news rows.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_custom_news_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * RequiresApi flags this method to lint as needing API level O or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onBindViewHolder(MyAdapter_for_favorite.ViewHolder holder, int position) {
        // util is final so that the listeners below capture the item bound at this moment, not
        // whichever item the row shows later.
        final Util util = data.get(position);
        holder.title.setText(util.getTitle());
        holder.descriptionTextView.setText(Html.fromHtml(util.getDescription()));
        holder.publish_date.setText(util.getDate());
        Picasso.with(context).load(util.getImage())
                .error(R.drawable.cocktail_icon)
                .fit()
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("urlink", util.getUrl());
                // The fromWhere list handed to the constructor travels to the fragment under the
                // same key the news adapter uses.
                bundle.putStringArrayList("fromWhere", fromWhere);
                fragment.setArguments(bundle);
                FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.main_fragment, fragment);
                ft.commit();
            }
        });
        if (data.size()==0)
            holder.button.refreshDrawableState();
        holder.button.setButtonEventListener(new ButtonEventListener() {
            public void onButtonClicked(int index) {
                // Index 1 is the second icon, remove_icon, index 2 is share, and index 0, the main
                // icon, does nothing.
                if (index==1)
                {
                    MyDataBase myDataBase = new MyDataBase(context);
                    // Deletion is keyed by the item's stored id rather than by its list position;
                    // a result above 0 counts as success.
                    long res= myDataBase.deleteFavoriteNews(util.getId());
                    if (res>0)
                    {
                        Toast.makeText(context,"delete success",Toast.LENGTH_LONG).show();
                        // On success the item is removed from data at the position captured when
                        // this row was bound, and notifyDataSetChanged rebinds every row so that
                        // positions and listeners are refreshed.
                        data.remove(position);
                        notifyDataSetChanged();
                    }
                    else
                        Toast.makeText(context,"delete fail",Toast.LENGTH_LONG).show();
                }
                else if (index==2)
                {
                    // A text/plain ACTION_SEND carries the title as the subject and the url as the
                    // body, shown through a chooser titled Share News.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT,util.getTitle());
                    i.putExtra(Intent.EXTRA_TEXT,util.getUrl());
                    activity.startActivity(Intent.createChooser(i,"Share News"));
                }
            }

            public void onExpand() {
                Log.d("CircleMenuStatus", "Expanded");
            }

            public void onCollapse() {
                Log.d("CircleMenuStatus", "Collapsed");
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, descriptionTextView, roleTextView, publish_date;
        ImageView imageView;
        Button Save_share_news;
        AllAngleExpandableButton button;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
            publish_date = itemView.findViewById(R.id.publish_date);
            imageView = itemView.findViewById(R.id.imageView);
            // The expandable button is looked up and filled only when data holds at least one
            // item; otherwise the button field stays null.
            if (data.size()!=0){
                button = itemView.findViewById(R.id.button_expandable_110_250);
                List<ButtonData> buttonDatas = new ArrayList<>();
                // Same pairing rule as the news list, except the second icon is remove_icon, which
                // matches the delete action at index 1.
                int[] drawable = {R.drawable.points_3, R.drawable.remove_icon, R.drawable.share_icon};
                int[] color = {R.color.white, R.color.colorPrimary, R.color.orange};
                for (int i = 0; i < drawable.length; i++) {
                    ButtonData buttonData;
                    buttonData = ButtonData.buildIconButton(context, drawable[i], 0);
                    buttonData.setBackgroundColorId(context, color[i]);
                    buttonDatas.add(buttonData);
                }
                button.setButtonDatas(buttonDatas);
            }
        }
    }

}
