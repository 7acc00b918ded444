/*
 * Supplies a fixed playlist of ten video entries and persists it as a Gson singleton in private
 * SharedPreferences. getInstance restores the saved object or makes a new one, getMovies fills the
 * list on first use through buildPlayList, and save writes the current list back. A restored
 * object already holds its saved list, so buildPlayList does not run for it.
 */
package taltetra.horoscope.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import taltetra.horoscope.application.MyApp;
import taltetra.horoscope.model.Movie;

@SuppressWarnings("UnusedReturnValue")
public class MoviesManager {

    public static final String CLASS_NAME = "MoviesManager";

    private static MoviesManager instance = null;

    private static SharedPreferences sharedPref;

    /**
     * Null until getMovies or setMovies assigns it; a saved non-null list, even an empty one, is
     * returned as is.
     */
    private ArrayList<Movie> movies;


    public MoviesManager() {
    }

    /**
     * Creates the list before calling buildPlayList, which appends to it; once non-null the list
     * is reused, so entries are added only once per list.
     */
    public ArrayList<Movie> getMovies() {
        if (movies == null) {
            movies = new ArrayList<>();
            buildPlayList();
        }
        return movies;
    }

    /**
     * Passing null makes the next getMovies rebuild the default ten entries.
     */
    public void setMovies(ArrayList<Movie> movies) {
        this.movies = movies;
    }

    public static MoviesManager getInstance() {
        if (instance == null) {
            Gson gson = new Gson();

            sharedPref = MyApp.mContext.getSharedPreferences(
                    CLASS_NAME, Context.MODE_PRIVATE);
            // A null result from Gson, as when nothing was stored, yields a fresh instance whose
            // list is built lazily.
            MoviesManager newInstance = gson.fromJson(
                    sharedPref.getString(CLASS_NAME, ""), MoviesManager.class);

            if (newInstance == null) {
                instance = new MoviesManager();
            } else {
                instance = newInstance;
            }
        }

        return instance;
    }


    @SuppressWarnings("ConstantConditions")
    public void save() {
        Gson gson = new Gson();
        try {
            // Writes the movies list; sharedPref is set only by getInstance, so that must run
            // first.
            String json = gson.toJson(this);
            Log.i(CLASS_NAME, "save: " + json);
            sharedPref.edit().putString(CLASS_NAME, json).commit();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends ten entries, so movies must be non-null, and each call adds another copy; getMovies
     * is the path that meets this.
     */
    public void buildPlayList() {
        Movie movie0 = new Movie();
        // The id must be set first because the image and link are built from getId: the thumbnail
        // is the image prefix plus the id plus "/0.jpg", and the link is the watch prefix plus the
        // id.
        movie0.setId("QvTmdIhYnes");
        movie0.setImage("http://img.youtube.com/vi/" + movie0.getId() + "/0.jpg");
        // Length is display text in minutes and seconds, not a parsed number.
        movie0.setLength("50:31");
        movie0.setTitle("HOW IT WORKS: The International Space Station");
        movie0.setLink("https://www.youtube.com/watch?v=" + movie0.getId());
        movies.add(movie0);

        Movie movie1 = new Movie();
        movie1.setId("EPyl1LgNtoQ");
        movie1.setImage("http://img.youtube.com/vi/" + movie1.getId() + "/0.jpg");
        movie1.setLength("3:46");
        movie1.setTitle("The View from Space - Earth's Countries and Coastlines");
        movie1.setLink("https://www.youtube.com/watch?v=" + movie1.getId());
        movies.add(movie1);

        Movie movie2 = new Movie();
        movie2.setId("XUFpdwbfqqQ");
        movie2.setImage("http://img.youtube.com/vi/" + movie2.getId() + "/0.jpg");
        movie2.setLength("5:31");
        movie2.setTitle("10 Most Amazing Things Ever Found In Space");
        movie2.setLink("https://www.youtube.com/watch?v=" + movie2.getId());
        movies.add(movie2);

        Movie movie3 = new Movie();
        movie3.setId("R6Eljwj9aV4");
        movie3.setImage("http://img.youtube.com/vi/" + movie3.getId() + "/0.jpg");
        movie3.setLength("44:28");
        movie3.setTitle("Journey to Deepest Space");
        movie3.setLink("https://www.youtube.com/watch?v=" + movie3.getId());
        movies.add(movie3);

        Movie movie4 = new Movie();
        movie4.setId("s4CFMrJyMbM");
        movie4.setImage("http://img.youtube.com/vi/" + movie4.getId() + "/0.jpg");
        movie4.setLength("8:52");
        movie4.setTitle("10 Lies You Were Told About Space");
        movie4.setLink("https://www.youtube.com/watch?v=" + movie4.getId());
        movies.add(movie4);

        Movie movie5 = new Movie();
        movie5.setId("idRjqi8JC2U");
        movie5.setImage("http://img.youtube.com/vi/" + movie5.getId() + "/0.jpg");
        movie5.setLength("11:34");
        movie5.setTitle("25 Recent Space Discoveries That Blew Our Minds");
        movie5.setLink("https://www.youtube.com/watch?v=" + movie5.getId());
        movies.add(movie5);

        Movie movie6 = new Movie();
        movie6.setId("rcYHbz1PHY0");
        movie6.setImage("http://img.youtube.com/vi/" + movie6.getId() + "/0.jpg");
        movie6.setLength("6:11");
        movie6.setTitle("10 Unsolved Mysteries of Space");
        movie6.setLink("https://www.youtube.com/watch?v=" + movie6.getId());
        movies.add(movie6);

        Movie movie7 = new Movie();
        movie7.setId("POkR5lsdDpY");
        movie7.setImage("http://img.youtube.com/vi/" + movie7.getId() + "/0.jpg");
        movie7.setLength("55:29");
        movie7.setTitle("Space documentary -Hunting the Edge of Space");
        movie7.setLink("https://www.youtube.com/watch?v=" + movie7.getId());
        movies.add(movie7);

        Movie movie8 = new Movie();
        movie8.setId("pKO2Dl2dupY");
        movie8.setImage("http://img.youtube.com/vi/" + movie8.getId() + "/0.jpg");
        movie8.setLength("55:42");
        movie8.setTitle("What is Space(full documentary)");
        movie8.setLink("https://www.youtube.com/watch?v=" + movie8.getId());
        movies.add(movie8);

        // Last entry, at index 9; the list holds entries in the order they are added here.
        Movie movie9 = new Movie();
        movie9.setId("dmlM9zBadX8");
        movie9.setImage("http://img.youtube.com/vi/" + movie9.getId() + "/0.jpg");
        movie9.setLength("9:34");
        movie9.setTitle("5 Most Haunting Space Disasters");
        movie9.setLink("https://www.youtube.com/watch?v=" + movie9.getId());
        movies.add(movie9);
    }
}
