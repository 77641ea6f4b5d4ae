/*
 * Stand-in for ijkplayer's IjkTimedText (tv.danmaku.ijk.media.player): a subtitle line; the stand-in player
 * plays no subtitles, so it never makes one.
 */
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
}
