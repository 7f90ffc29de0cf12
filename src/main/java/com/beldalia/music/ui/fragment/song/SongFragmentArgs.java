/*
 * Holds the song screen's single required argument, songs_root, read from and written to a Bundle.
 * fromBundle validates an incoming Bundle and fills a private map. toBundle turns that map back
 * into a Bundle. Builder offers a way to create or change an instance without a Bundle. All
 * members share the literal key "songs_root", so Bundles written by toBundle, or by the home
 * screen's song action, are read back by fromBundle.
 */
package com.beldalia.music.ui.fragment.song;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SongFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private SongFragmentArgs() {
  }

  /**
   * Used only by Builder.build. putAll copies the entries, so later builder edits do not change
   * this instance.
   */
  private SongFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SongFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SongFragmentArgs __result = new SongFragmentArgs();
    // The class loader is set before any key is read, so unparcelling inside the Bundle can
    // resolve app classes.
    bundle.setClassLoader(SongFragmentArgs.class.getClassLoader());
    // A missing key and a present-but-null value are both rejected, each with its own message. Any
    // other Bundle contents are ignored.
    if (bundle.containsKey("songs_root")) {
      String songsRoot;
      songsRoot = bundle.getString("songs_root");
      if (songsRoot == null) {
        throw new IllegalArgumentException("Argument \"songs_root\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("songs_root", songsRoot);
    } else {
      throw new IllegalArgumentException("Required argument \"songs_root\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSongsRoot() {
    return (String) arguments.get("songs_root");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always true for instances from fromBundle or Builder, so the output Bundle always contains
    // songs_root.
    if (arguments.containsKey("songs_root")) {
      String songsRoot = (String) arguments.get("songs_root");
      __result.putString("songs_root", songsRoot);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SongFragmentArgs that = (SongFragmentArgs) object;
    if (arguments.containsKey("songs_root") != that.arguments.containsKey("songs_root")) {
      return false;
    }
    // Instances with the same songs_root are equal, and no action ID takes part, unlike the
    // direction classes.
    if (getSongsRoot() != null ? !getSongsRoot().equals(that.getSongsRoot()) : that.getSongsRoot() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getSongsRoot() != null ? getSongsRoot().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SongFragmentArgs{"
        + "songsRoot=" + getSongsRoot()
        + "}";
  }

  /**
   * Mutable counterpart of SongFragmentArgs. Setter calls change only the builder's map until
   * build copies it.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so changing the builder leaves the original instance
     * untouched.
     */
    public Builder(SongFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String songsRoot) {
      if (songsRoot == null) {
        throw new IllegalArgumentException("Argument \"songs_root\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("songs_root", songsRoot);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SongFragmentArgs build() {
      // Each call makes a new instance from the current map, so two builds with the same value are
      // equal but not the same object.
      SongFragmentArgs result = new SongFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSongsRoot(@NonNull String songsRoot) {
      if (songsRoot == null) {
        throw new IllegalArgumentException("Argument \"songs_root\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("songs_root", songsRoot);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSongsRoot() {
      return (String) arguments.get("songs_root");
    }
  }
}
