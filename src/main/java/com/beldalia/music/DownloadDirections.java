/*
 * Bundles the three arguments of the navigation action R.id.download_to_player into a
 * NavDirections object. The static factory downloadToPlayer builds a DownloadToPlayer, whose
 * private map holds isLocal, index and song_list. Chained setters overwrite those entries, and
 * getArguments copies them into a Bundle under the same keys. equals, hashCode and toString all
 * read the map through the getters, so they agree on which values make two directions equal.
 */
package com.beldalia.music;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.beldalia.music.models.song.SongList;

import java.io.Serializable;
import java.util.HashMap;

public class DownloadDirections {
  private DownloadDirections() {
  }

  /**
   * This factory is the only public way to get an instance, because the constructor is private. A
   * null songList throws IllegalArgumentException before any object is returned.
   */
  @NonNull
  public static DownloadToPlayer downloadToPlayer(boolean isLocal, int index,
      @NonNull SongList songList) {
    return new DownloadToPlayer(isLocal, index, songList);
  }

  @SuppressWarnings("unused")
  public static class DownloadToPlayer implements NavDirections {
    /**
     * The map is keyed by argument name. The constructor puts all three keys and nothing removes
     * them, so the getters always find a value and their unboxing casts never meet a missing
     * entry.
     */
    private final HashMap arguments = new HashMap();

    private DownloadToPlayer(boolean isLocal, int index, @NonNull SongList songList) {
      this.arguments.put("isLocal", isLocal);
      this.arguments.put("index", index);
      // The @NonNull annotation is not checked at runtime, so this explicit test is what rejects
      // null, both here and in setSongList.
      if (songList == null) {
        throw new IllegalArgumentException("Argument \"song_list\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("song_list", songList);
        return;
      }
    }

    /**
     * Each setter returns this, so calls can chain after the factory, as in
     * downloadToPlayer(false, 0, list).setIndex(3), which leaves index at 3.
     */
    @NonNull
    public DownloadToPlayer setIsLocal(boolean isLocal) {
      this.arguments.put("isLocal", isLocal);
      return this;
    }

    @NonNull
    public DownloadToPlayer setIndex(int index) {
      this.arguments.put("index", index);
      return this;
    }

    @NonNull
    public DownloadToPlayer setSongList(@NonNull SongList songList) {
      if (songList == null) {
        throw new IllegalArgumentException("Argument \"song_list\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("song_list", songList);
        return this;
      }
    }

    /**
     * A new Bundle is built on every call, so setter calls made later do not change a Bundle that
     * was already returned.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      if (this.arguments.containsKey("isLocal")) {
        boolean isLocal = (boolean) this.arguments.get("isLocal");
        result.putBoolean("isLocal", isLocal);
      }

      if (this.arguments.containsKey("index")) {
        int index = (int) this.arguments.get("index");
        result.putInt("index", index);
      }

      if (this.arguments.containsKey("song_list")) {
        SongList songList = (SongList) this.arguments.get("song_list");
        // The song list goes in with putParcelable when SongList implements Parcelable. Otherwise
        // it falls back to putSerializable.
        if (Parcelable.class.isAssignableFrom(SongList.class) || songList == null) {
          result.putParcelable("song_list", (Parcelable) Parcelable.class.cast(songList));
        } else {
          // A type that implements neither interface cannot be stored in a Bundle, so the method
          // throws instead of silently leaving the argument out.
          if (!Serializable.class.isAssignableFrom(SongList.class)) {
            throw new UnsupportedOperationException(SongList.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
          }

          result.putSerializable("song_list", (Serializable) Serializable.class.cast(songList));
        }
      }

      return result;
    }

    public boolean getIsLocal() {
      return (boolean)this.arguments.get("isLocal");
    }

    public int getIndex() {
      return (int)this.arguments.get("index");
    }

    @Nullable
    public SongList getSongList() {
      return (SongList)this.arguments.get("song_list");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      } else if (object != null && getClass() == object.getClass()) {
        DownloadToPlayer that = (DownloadToPlayer) object;
        // Key presence is compared before each value. The song lists are compared with equals, and
        // a null on one side matches only a null on the other. The action id is compared last.
        if (this.arguments.containsKey("isLocal") != that.arguments.containsKey("isLocal")) {
          return false;
        } else if (getIsLocal() != that.getIsLocal()) {
          return false;
        } else if (this.arguments.containsKey("index") != that.arguments.containsKey("index")) {
          return false;
        } else if (getIndex() != that.getIndex()) {
          return false;
        } else if (this.arguments.containsKey("song_list") != that.arguments.containsKey("song_list")) {
          return false;
        } else if (getSongList() != null) {
          if (!getSongList().equals(that.getSongList())) {
            return false;
          }
        } else if (that.getSongList() != null) {
          return false;
        }

        return getActionId() == that.getActionId();
      } else {
        return false;
      }
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Values are folded with a multiplier of 31. With isLocal true and index 2, the result goes
      // 1*31+1=32, then 32*31+2=994. The song list hash and the action id are then added the same
      // way, and int overflow simply wraps.
      result = 31 * result + (getIsLocal() ? 1 : 0);
      result = 31 * result + getIndex();
      result = 31 * result + (getSongList() != null ? getSongList().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "DownloadToPlayer(actionId=" + getActionId() + "){" +
          "isLocal=" + getIsLocal() +
          ", index=" + getIndex() +
          ", songList=" + getSongList() +
          "}";
    }

    /**
     * This action id also feeds equals and hashCode, so directions that lead to different actions
     * never compare equal.
     */
    @Override
    public int getActionId() {
      return R.id.download_to_player;
    }
  }
}
