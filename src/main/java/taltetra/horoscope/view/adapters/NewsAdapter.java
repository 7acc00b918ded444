/*
 * Binds the items NewsManager holds to grid cells inflated from news_item. Each cell shows the
 * item's title and an image picked by signImage. A click hands the link, description, title and
 * that image to the listener the screen set. The list reference is taken when the adapter is made
 * and again in updateList, which also makes the RecyclerView rebind.
 */
package taltetra.horoscope.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import taltetra.horoscope.R;
import taltetra.horoscope.application.MyApp;
import taltetra.horoscope.model.modelxml.Item;

/**
 * The grid of signs: a cell per feed item with its sign's image and title.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    /**
     * SIGNS and SIGN_IMAGES are parallel: entry i of one matches entry i of the other, so both
     * must keep the same order and length.
     */
    private static final String[] SIGNS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo",
            "libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};
    private static final int[] SIGN_IMAGES = {R.drawable.aries, R.drawable.taurus,
            R.drawable.gemini, R.drawable.cancer, R.drawable.leo, R.drawable.virgo,
            R.drawable.libra, R.drawable.scorpio, R.drawable.sagittarius, R.drawable.capricorn,
            R.drawable.aquarius, R.drawable.pisces};

    /**
     * Read once at construction; a fetch that replaces NewsManager's list shows up only after
     * updateList.
     */
    private ArrayList<Item> items = MyApp.newsManager.getItems();
    private onitemClick categoryClickListener;

    public interface onitemClick {
        void onClick(String url, String description, String header, int mDrawable);
    }

    /**
     * Views are looked up once per holder and reused on every rebind of the cell.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_image);
            title = (TextView) view.findViewById(R.id.item_title);
        }
    }

    public void setCategoryClickListener(onitemClick categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    /**
     * NewsManager replaces its list on every fetch, so the current one is taken again.
     */
    public void updateList() {
        items = MyApp.newsManager.getItems();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Item item = items.get(position);
        // The drawable is worked out once per bind and captured, so the click reports the same
        // image the cell shows.
        final int drawable = signImage(item.getTitle());
        holder.title.setText(item.getTitle());
        holder.image.setImageResource(drawable);
        // A new listener is set on every bind, so a recycled cell reports its current item, not
        // the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (categoryClickListener != null) {
                    categoryClickListener.onClick(item.getLink(), item.getDescription(), item.getTitle(), drawable);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The image of the sign that the title names, or the app icon when it names none.
     */
    private int signImage(String title) {
        // String.valueOf turns a null title into "null", which names no sign, so the icon is used
        // instead of a crash. Locale.US keeps the lowercasing the same on any device language. For
        // example, "Taurus Daily Horoscope" becomes "taurus daily horoscope" and matches entry 1,
        // giving R.drawable.taurus.
        String lowerTitle = String.valueOf(title).toLowerCase(Locale.US);
        for (int i = 0; i < SIGNS.length; i++) {
            // The first match in SIGNS order wins when a title names more than one sign.
            if (lowerTitle.contains(SIGNS[i])) {
                return SIGN_IMAGES[i];
            }
        }
        return R.mipmap.ic_launcher;
    }
}
