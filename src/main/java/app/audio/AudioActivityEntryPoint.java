/*
 * Interface that AudioActivityBase casts its activity component to when it injects the activity.
 */
package app.audio;

import com.evnelor.android.presentation.audio.AudioActivity;

public interface AudioActivityEntryPoint {

    void inject(AudioActivity audioActivity);
}
