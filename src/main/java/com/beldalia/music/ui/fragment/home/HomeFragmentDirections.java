/*
 * Builds the navigation actions that leave the home screen. The search, notifications and artist
 * actions carry only an action ID. The album and song actions each carry one required string, and
 * the player action is handed to HomeDirections. Each nested action class keeps its argument in a
 * private HashMap keyed by the bundle key, and its constructor, setter, getter, getArguments,
 * equals and hashCode all use that one literal key string. A caller gets an action from a factory
 * and may replace the value through the chained setter. The navigation framework then reads
 * getActionId and getArguments.
 */
package com.beldalia.music.ui.fragment.home;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.beldalia.music.HomeDirections;
import com.beldalia.music.R;
import com.beldalia.music.models.song.SongList;

import java.util.HashMap;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionHomeToSearch() {
    // No argument travels with this action, so the destination receives an empty argument set.
    return new ActionOnlyNavDirections(R.id.action_home_to_search);
  }

  @NonNull
  public static NavDirections actionHomeToNotifications() {
    return new ActionOnlyNavDirections(R.id.action_home_to_notifications);
  }

  @NonNull
  public static ActionHomeToAlbum actionHomeToAlbum(@NonNull String dataRoot) {
    return new ActionHomeToAlbum(dataRoot);
  }

  @NonNull
  public static NavDirections actionHomeToArtist() {
    return new ActionOnlyNavDirections(R.id.action_home_to_artist);
  }

  @NonNull
  public static ActionHomeToSong actionHomeToSong(@NonNull String songsRoot) {
    return new ActionHomeToSong(songsRoot);
  }

  @NonNull
  public static HomeDirections.ActionHomeToPlayer actionHomeToPlayer(boolean isLocal, int index,
      @NonNull SongList songList) {
    // Delegates so that this screen and the notifications, search and song screens all produce the
    // same HomeDirections player action type.
    return HomeDirections.actionHomeToPlayer(isLocal, index, songList);
  }

  /**
   * Action toward the album destination carrying data_root. The private constructor means
   * instances come only from actionHomeToAlbum.
   */
  public static class ActionHomeToAlbum implements NavDirections {
    /**
     * Every member looks the value up by the literal "data_root", so renaming the key means
     * changing it in each of them.
     */
    private final HashMap arguments = new HashMap();

    private ActionHomeToAlbum(@NonNull String dataRoot) {
      // Checks at runtime because @NonNull alone does not stop a Java caller from passing null.
      // The message names the bundle key, not the Java parameter.
      if (dataRoot == null) {
        throw new IllegalArgumentException("Argument \"data_root\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("data_root", dataRoot);
    }

    @NonNull
    public ActionHomeToAlbum setDataRoot(@NonNull String dataRoot) {
      // Repeats the constructor's guard so the map never holds a null data_root, and returns this
      // so calls can chain.
      if (dataRoot == null) {
        throw new IllegalArgumentException("Argument \"data_root\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("data_root", dataRoot);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // A fresh Bundle is built on each call, so changes to the returned Bundle do not reach this
      // object's map.
      if (arguments.containsKey("data_root")) {
        String dataRoot = (String) arguments.get("data_root");
        __result.putString("data_root", dataRoot);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_home_to_album;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDataRoot() {
      return (String) arguments.get("data_root");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeToAlbum that = (ActionHomeToAlbum) object;
      // Two actions are equal only when both have or both lack the key, the strings match by
      // equals, and the action IDs match.
      if (arguments.containsKey("data_root") != that.arguments.containsKey("data_root")) {
        return false;
      }
      if (getDataRoot() != null ? !getDataRoot().equals(that.getDataRoot()) : that.getDataRoot() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With data_root "a" (hashCode 97) the running value becomes 31 * 1 + 97 = 128 and then 128
      // * 31 + the action ID. Equal objects give equal hashes because both methods use the same
      // two values.
      result = 31 * result + (getDataRoot() != null ? getDataRoot().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeToAlbum(actionId=" + getActionId() + "){"
          + "dataRoot=" + getDataRoot()
          + "}";
    }
  }

  /**
   * Same structure as ActionHomeToAlbum, but it uses the songs_root key and the
   * action_home_to_song ID, and it is created only through actionHomeToSong.
   */
  public static class ActionHomeToSong implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionHomeToSong(@NonNull String songsRoot) {
      if (songsRoot == null) {
        throw new IllegalArgumentException("Argument \"songs_root\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("songs_root", songsRoot);
    }

    @NonNull
    public ActionHomeToSong setSongsRoot(@NonNull String songsRoot) {
      if (songsRoot == null) {
        throw new IllegalArgumentException("Argument \"songs_root\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the single stored value. Since the key is always present after construction,
      // getArguments always emits it.
      this.arguments.put("songs_root", songsRoot);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("songs_root")) {
        String songsRoot = (String) arguments.get("songs_root");
        __result.putString("songs_root", songsRoot);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_home_to_song;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSongsRoot() {
      // The cast cannot fail, because only the constructor and setSongsRoot write this key, and
      // each writes a non-null String.
      return (String) arguments.get("songs_root");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeToSong that = (ActionHomeToSong) object;
      if (arguments.containsKey("songs_root") != that.arguments.containsKey("songs_root")) {
        return false;
      }
      if (getSongsRoot() != null ? !getSongsRoot().equals(that.getSongsRoot()) : that.getSongsRoot() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getSongsRoot() != null ? getSongsRoot().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeToSong(actionId=" + getActionId() + "){"
          + "songsRoot=" + getSongsRoot()
          + "}";
    }
  }
}
