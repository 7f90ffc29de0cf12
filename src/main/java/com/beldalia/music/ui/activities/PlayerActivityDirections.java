/*
 * Forwards the history-to-player request unchanged to HistoryDirections.historyToPlayer, so
 * callers reach the same action object through this activity's class.
 */
package com.beldalia.music.ui.activities;

import androidx.annotation.NonNull;

import com.beldalia.music.HistoryDirections;
import com.beldalia.music.models.song.SongList;

public class PlayerActivityDirections {
    private PlayerActivityDirections() {
    }

    @NonNull
           public static HistoryDirections.HistoryToPlayer historyToPlayer(boolean isLocal, int index, @NonNull SongList songList) {
        return HistoryDirections.historyToPlayer(isLocal, index, songList);
    }

}
