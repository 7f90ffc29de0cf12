/*
 * Builds the two actions that open the player from the song screen. One is the screen's own
 * ActionSongToPlayer, and the other is the shared HomeDirections action. ActionSongToPlayer keeps
 * isLocal, index and song_list in a private HashMap. Its constructor and chained setters write
 * that map, its getters read it, and getArguments converts it into a typed Bundle for the
 * navigation framework. Equality and hashing are derived from the same map plus the fixed action
 * ID.
 */
package com.beldalia.music.ui.fragment.song;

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

public class SongFragmentDirections {
  private SongFragmentDirections() {
  }

  @NonNull
  public static ActionSongToPlayer actionSongToPlayer(boolean isLocal, int index,
      @NonNull SongList songList) {
    return new ActionSongToPlayer(isLocal, index, songList);
  }

  @NonNull
  public static HomeDirections.ActionHomeToPlayer actionHomeToPlayer(boolean isLocal, int index,
      @NonNull SongList songList) {
    // Forwards unchanged, so the song screen can also use the home screen's player action type.
    return HomeDirections.actionHomeToPlayer(isLocal, index, songList);
  }

  /**
   * Created only through actionSongToPlayer. After construction all three keys exist, and later
   * setters only replace values.
   */
  public static class ActionSongToPlayer implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionSongToPlayer(boolean isLocal, int index, @NonNull SongList songList) {
      this.arguments.put("isLocal", isLocal);
      this.arguments.put("index", index);
      // song_list is the only argument checked for null, because isLocal and index are primitives
      // and cannot be null.
      if (songList == null) {
        throw new IllegalArgumentException("Argument \"song_list\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("song_list", songList);
    }

    @NonNull
    public ActionSongToPlayer setIsLocal(boolean isLocal) {
      // No validation is done, so any boolean or int, including a negative index, is stored and
      // sent as given.
      this.arguments.put("isLocal", isLocal);
      return this;
    }

    @NonNull
    public ActionSongToPlayer setIndex(int index) {
      this.arguments.put("index", index);
      return this;
    }

    @NonNull
    public ActionSongToPlayer setSongList(@NonNull SongList songList) {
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
      // Builds a new Bundle on each call by reading every key back with the type it was stored
      // under.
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
        // The choice depends on SongList's declared type, not on the runtime object. Parcelable
        // wins, and a null list also goes through putParcelable. Serializable comes next, and any
        // other type throws when this method runs.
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
      return R.id.action_song_to_player;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsLocal() {
      return (boolean) arguments.get("isLocal");
    }

    @SuppressWarnings("unchecked")
    public int getIndex() {
      // The value unboxes to a primitive int, because the constructor always stores index.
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
      ActionSongToPlayer that = (ActionSongToPlayer) object;
      // Compares presence then value for each key in turn and stops at the first difference. The
      // action ID is compared last.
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
      // With isLocal false and index 2: 31 * 1 + 0 = 31, then 31 * 31 + 2 = 963, then the list's
      // hash and the action ID are folded in the same way.
      result = 31 * result + (getIsLocal() ? 1 : 0);
      result = 31 * result + getIndex();
      result = 31 * result + (getSongList() != null ? getSongList().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The list appears through its own toString, so the output depends on how SongList renders
      // itself.
      return "ActionSongToPlayer(actionId=" + getActionId() + "){"
          + "isLocal=" + getIsLocal()
          + ", index=" + getIndex()
          + ", songList=" + getSongList()
          + "}";
    }
  }
}
