package app.di2;

import base.ChannelComponentInjector;

import messages.MessagesEntryPoint;

import playback.PlaybackEntryPoint;
import playback.PlayerViewEntryPoint;
import playback.QualityEntryPoint;
import playback.VolumeEntryPoint;

/**
 * Groups channel, playback, player view, volume, quality and message entry points on one
 * component.
 */
public abstract class ReceiverComponentBase implements
        ChannelComponentInjector,
        PlaybackEntryPoint,
        PlayerViewEntryPoint,
        VolumeEntryPoint,
        QualityEntryPoint,
        MessagesEntryPoint,
        dagger.hilt.android.components.ViewComponent,
        dagger.hilt.internal.GeneratedComponent {
}
