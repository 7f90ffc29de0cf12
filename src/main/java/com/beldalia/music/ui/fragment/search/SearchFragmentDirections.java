/*
 * Builds the two actions that open the player from the search screen. One is search's own
 * ActionSearchToPlayer, and the other is the shared HomeDirections action. ActionSearchToPlayer
 * stores isLocal, index and song_list in one private HashMap. The constructor and setters fill
 * that map, the getters read it back, and getArguments copies the values into a Bundle with the
 * matching typed put method. equals, hashCode and toString all go through the getters, so they see
 * exactly what getArguments would send.
 */
package com.beldalia.music.ui.fragment.search;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.beldalia.music.HomeDirections;
import com.beldalia.music.R;
import com.beldalia.music.models.song.SongList;

import java.io.Serializable;
import java.util.HashMap;

public class SearchFragmentDirections {
  private SearchFragmentDirections() {
  }

  @NonNull
  public static ActionSearchToPlayer actionSearchToPlayer(boolean isLocal, int index,
      @NonNull SongList songList) {
    return new ActionSearchToPlayer(isLocal, index, songList);
  }

  @NonNull
  public static HomeDirections.ActionHomeToPlayer actionHomeToPlayer(boolean isLocal, int index,
      @NonNull SongList songList) {
    // Lets search also reach the player through the home action's type and ID, in addition to
    // action_search_to_player.
    return HomeDirections.actionHomeToPlayer(isLocal, index, songList);
  }

  /**
   * All three arguments are set by the private constructor, so every instance has all three keys
   * from the start.
   */
  public static class ActionSearchToPlayer implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionSearchToPlayer(boolean isLocal, int index, @NonNull SongList songList) {
      // The boolean and int are autoboxed into the map before the null check. If songList is null,
      // the exception leaves this partly filled object unreachable.
      this.arguments.put("isLocal", isLocal);
      this.arguments.put("index", index);
      if (songList == null) {
        throw new IllegalArgumentException("Argument \"song_list\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("song_list", songList);
    }

    @NonNull
    public ActionSearchToPlayer setIsLocal(boolean isLocal) {
      this.arguments.put("isLocal", isLocal);
      return this;
    }

    @NonNull
    public ActionSearchToPlayer setIndex(int index) {
      this.arguments.put("index", index);
      return this;
    }

    @NonNull
    public ActionSearchToPlayer setSongList(@NonNull SongList songList) {
      if (songList == null) {
        throw new IllegalArgumentException("Argument \"song_list\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("song_list", songList);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Each value goes under the same key the constructor used. A reader of the Bundle must ask
      // for "isLocal", "index" and "song_list" with the matching types.
      if (arguments.containsKey("isLocal")) {
        boolean isLocal = (boolean) arguments.get("isLocal");
        __result.putBoolean("isLocal", isLocal);
      }
      if (arguments.containsKey("index")) {
        int index = (int) arguments.get("index");
        __result.putInt("index", index);
      }
      if (arguments.containsKey("song_list")) {
        SongList songList = (SongList) arguments.get("song_list");
        // The class is tested, not the instance. If SongList is Parcelable, the list is stored
        // with putParcelable, and a null reference also takes this branch. If it is only
        // Serializable, putSerializable is used, and otherwise the call fails with
        // UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(SongList.class) || songList == null) {
          __result.putParcelable("song_list", (Parcelable) Parcelable.class.cast(songList));
        } else if (Serializable.class.isAssignableFrom(SongList.class)) {
          __result.putSerializable("song_list", (Serializable) Serializable.class.cast(songList));
        } else {
          throw new UnsupportedOperationException(SongList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_search_to_player;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsLocal() {
      // Unboxes the stored Boolean. This cannot throw NullPointerException, because the key is
      // always written with a primitive.
      return (boolean) arguments.get("isLocal");
    }

    @SuppressWarnings("unchecked")
    public int getIndex() {
      return (int) arguments.get("index");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SongList getSongList() {
      return (SongList) arguments.get("song_list");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSearchToPlayer that = (ActionSearchToPlayer) object;
      // Key presence is compared before each value, so an object whose map lacked a key would
      // differ from one that had it.
      if (arguments.containsKey("isLocal") != that.arguments.containsKey("isLocal")) {
        return false;
      }
      if (getIsLocal() != that.getIsLocal()) {
        return false;
      }
      if (arguments.containsKey("index") != that.arguments.containsKey("index")) {
        return false;
      }
      if (getIndex() != that.getIndex()) {
        return false;
      }
      if (arguments.containsKey("song_list") != that.arguments.containsKey("song_list")) {
        return false;
      }
      if (getSongList() != null ? !getSongList().equals(that.getSongList()) : that.getSongList() != null) {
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
      // With isLocal true and index 3: 31 * 1 + 1 = 32, then 32 * 31 + 3 = 995, then 995 * 31 plus
      // the list's hash, then times 31 plus the action ID. Int overflow simply wraps.
      result = 31 * result + (getIsLocal() ? 1 : 0);
      result = 31 * result + getIndex();
      result = 31 * result + (getSongList() != null ? getSongList().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSearchToPlayer(actionId=" + getActionId() + "){"
          + "isLocal=" + getIsLocal()
          + ", index=" + getIndex()
          + ", songList=" + getSongList()
          + "}";
    }
  }
}
