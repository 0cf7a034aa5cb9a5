/*
 * Reverses a time slice of a media file with two FFmpeg runs on the IO dispatcher. The first cuts
 * the range into a temp file with stream copy, and the second reverses that file's video and audio
 * into the output path. Any thrown error or non-success return code ends as a failed Result.
 */
package media.clip

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import logging.Logger
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClipReverser {

    /**
     * Copies the [startMs]..[endMs] range of [inputPath] into a temp file next to [outputPath],
     * then writes that range with reversed video and audio to [outputPath].
     */
    suspend fun reverseClip(inputPath: String, outputPath: String, startMs: Long, endMs: Long): Result<String> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Inserts _temp before the last dot, so /data/clip.mp4 becomes
                // /data/clip_temp.mp4. A path without a dot makes substring throw, which
                // runCatching turns into a failure.
                val dotIndex = outputPath.lastIndexOf(".")
                val name = outputPath.substring(0, dotIndex)
                val extension = outputPath.substring(dotIndex)
                val tempOutputPath = "${name}_temp$extension"
                val currentTime = System.currentTimeMillis()
                // -y overwrites an existing temp file, and -c copy cuts the range without
                // re-encoding. The second run reads this temp file, so it must come after this
                // one.
                val tempSession = FFmpegKit.execute("-y -i $inputPath -ss ${formatDuration(startMs)} -to ${formatDuration(endMs)} -c copy $tempOutputPath")
                if (!ReturnCode.isSuccess(tempSession.returnCode)) {
                    throw IOException("FFmpeg exception: ${tempSession.output}")
                }
                val duration = System.currentTimeMillis() - currentTime
                Logger.log("duration temp: $duration")
                val finalSession =
                    FFmpegKit.execute("-y -i $tempOutputPath -vf reverse -af areverse $outputPath")
                if (!ReturnCode.isSuccess(finalSession.returnCode)) {
                    throw IOException("FFmpeg exception: ${finalSession.output}")
                }
                // Measured from the same start as the first duration, so this is the total time of
                // both runs.
                val duration2 = System.currentTimeMillis() - currentTime
                Logger.log("duration final: $duration2")
                outputPath
            }
        }


    /**
     * Splits milliseconds into fixed-width fields. For example, 3723456 gives 1 hour, 2 minutes, 3
     * seconds and 456 ms, formatted as "01:02:03.456".
     */
    private fun formatDuration(timeMs: Long): String {
        val hours = (timeMs / 1000 / 60 / 60)
        val minutes = ((timeMs - hours * 1000 * 60 * 60) / 1000 / 60)
        val seconds = ((timeMs - hours * 1000 * 60 * 60 - minutes * 1000 * 60) / 1000)
        val ms = (timeMs - hours * 1000 * 60 * 60 - minutes * 1000 * 60 - 1000 * seconds)

        return String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, ms)
    }

}
