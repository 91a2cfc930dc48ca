/*
 * Binds a list of Util news items to RecyclerView rows, each showing a title, an HTML description,
 * a date and an image loaded by Picasso. Tapping the image swaps a WebViewFragment into
 * main_fragment, passing the item's url and the fromWhere list as arguments. Each row's expandable
 * button can save the item to favorites through MyDataBase or share it as plain text through a
 * chooser. The context is used for inflation, images, the database and toasts, fragmentActivity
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
import android.os.Bundle;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private Context context;
    private List<Util> data;
    private ArrayList<String> fromWhere = new ArrayList<>();
    /**
     * Host whose support fragment manager performs the swap to WebViewFragment when an image is
     * tapped.
     */
    FragmentActivity fragmentActivity;
    /**
     * Stays null until setActivity is called, and the share action calls startActivity on it, so
     * setActivity must run before a user can share.
     */
    Activity activity;

    public MyAdapter(Context context, List<Util> data,FragmentActivity fragmentActivity,ArrayList<String> fromWhere) {
        this.context = context;
        this.data = data;
        this.fragmentActivity = fragmentActivity;
        this.fromWhere=fromWhere;
    }


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent only for layout params and is not attached (false),
        // because RecyclerView attaches rows itself; every view type uses this one layout.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_custom_news_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
        // util is final so that the listeners below, which run later, capture the item bound at
        // this moment.
        final Util util = data.get(position);
        holder.title.setText(util.getTitle());
        // The description is parsed as HTML, so its tags become styled text instead of showing
        // literally.
        holder.descriptionTextView.setText(Html.fromHtml(util.getDescription()));
        holder.publish_date.setText(util.getDate());
        // If the image URL fails to load, cocktail_icon is shown instead; fit() scales the image
        // to the ImageView's measured size.
        Picasso.with(context).load(util.getImage())
                .error(R.drawable.cocktail_icon)
                .fit()
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                // The fragment's arguments carry the link under the key urlink and the origin list
                // under fromWhere.
                bundle.putString("urlink", util.getUrl());
                bundle.putStringArrayList("fromWhere", fromWhere);
                fragment.setArguments(bundle);
                FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // replace removes whatever fragment currently sits in main_fragment; no back-stack
                // entry is added, so Back does not undo this transaction.
                ft.replace(R.id.main_fragment, fragment);
                ft.commit();
            }
        });
        holder.button.setButtonEventListener(new ButtonEventListener() {
            public void onButtonClicked(int index) {
                // The index follows the order of buttonDatas built in ViewHolder: 1 is the heart
                // icon (save), 2 is the share icon, and 0, the first icon, triggers nothing here.
                if (index==1)
                {
                    Date currentTime = Calendar.getInstance().getTime();
                    MyDataBase myDataBase = new MyDataBase(context);
                    // The new favorite id is one above the current maximum, so a largest id of 7
                    // gives 8; the save time is stored as currentTime's toString text.
                    long res= myDataBase.add_to_favorite(myDataBase.getMaxFavorite_id()+1,util.getTitle(),util.getDescription(),util.getUrl(),util.getImage(),util.getDate(),currentTime.toString());
                    // Any result above -1 counts as saved, and -1 or less is reported as a
                    // failure.
                    if (res>-1)
                        Toast.makeText(context,"save success",Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context,"save fail",Toast.LENGTH_LONG).show();
                }
                else if (index==2)
                {
                    // A text/plain ACTION_SEND carries the title as the subject and the url as the
                    // body; createChooser asks the user to pick the target app each time.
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
            // The expandable button's items are built once per holder rather than on each bind, so
            // every recycled row keeps the same three icons.
            button = itemView.findViewById(R.id.button_expandable_110_250);
            List<ButtonData> buttonDatas = new ArrayList<>();
            int[] drawable = {R.drawable.points_3, R.drawable.heart, R.drawable.share_icon};
            int[] color = {R.color.white, R.color.colorPrimary, R.color.orange};
            // drawable and color are paired by index, so both arrays must keep the same length and
            // order: the main icon first, then heart, then share.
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
