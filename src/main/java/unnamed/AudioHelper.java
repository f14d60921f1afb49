/*
 * Holds the system AudioManager fetched from a Context; callers fill the static INSTANCE lazily
 * and read mAudioManager directly.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class AudioHelper {
    static AudioHelper INSTANCE;

    private Context context;
    AudioManager mAudioManager;

    AudioHelper(Context context) {
        this.context = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
