/*
 * Offers one static factory, named after the home action, that forwards its three player arguments
 * unchanged to HomeDirections.actionHomeToPlayer and returns its result.
 */
package com.beldalia.music.ui.fragment.notifications;

import androidx.annotation.NonNull;

import com.beldalia.music.HomeDirections;
import com.beldalia.music.models.song.SongList;

public class NotificationsFragmentDirections {
  private NotificationsFragmentDirections() {
  }

  @NonNull
  public static HomeDirections.ActionHomeToPlayer actionHomeToPlayer(boolean isLocal, int index,
      @NonNull SongList songList) {
    return HomeDirections.actionHomeToPlayer(isLocal, index, songList);
  }
}
