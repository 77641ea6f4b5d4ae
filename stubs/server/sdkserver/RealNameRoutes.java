/*
 * Stand-in for the game SDK server's real-name and anti-addiction paths (no real identity check):
 * id/realName/auth takes an 18-character ID number with a valid birth date, and sets the user's realName and
 * "age" (read by pay/check) from that date; id/addiction counts each minor's play time from the reports
 * (type 0 start, 1 still playing, 2 pause or exit) by the clock and answers the minutes left.
 */
package sdkserver;

import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongSupplier;

import static sdkserver.SdkServer.str;

public class RealNameRoutes {
    /** 未成年人每日可玩分钟数, 22:00-08:00 不可玩; 成年人不限时, 答一整天 */
    static final int DAILY_MINUTES = 90;
    static final int ADULT_MINUTES = 24 * 60;
    /** The clock in epoch milliseconds; tests may replace it. */
    public static LongSupplier clock = System::currentTimeMillis;

    static void register(SdkServer s) {
        // uid -> {epoch day, ms played that day, ms when the running session was last counted, or -1}
        Map<String, long[]> play = new ConcurrentHashMap<>();
        s.route("id/realName/auth", b -> {
            Map<String, Object> user = s.userOf(str(b, "uid"));
            String name = str(b, "real_name");
            LocalDate birth = birth(str(b, "card"));
            if (name == null || name.trim().isEmpty() || birth == null) {
                throw new SdkServer.ApiError(1005, "姓名或身份证号不正确");
            }
            int age = Period.between(birth, now().toLocalDate()).getYears();
            user.put("age", age);
            s.setRealName(user, true, age >= 18 ? 1 : 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isAdult", age >= 18 ? 1 : 0);
            return data;
        });
        s.route("id/addiction", b -> {
            Map<String, Object> user = s.userOf(str(b, "uid"));
            Map<String, Object> realName = SdkServer.GSON.fromJson((String) user.get("realName"),
                    new TypeToken<Map<String, Object>>() {}.getType());
            boolean real = "true".equals(realName.get("isReal"));
            if (real && ((Number) realName.get("isAdult")).intValue() == 1) {
                return ADULT_MINUTES;
            }
            // 暂停或退出只结束本次计时, 不判定限制
            boolean playing = ((Number) b.getOrDefault("type", 0L)).intValue() != 2;
            long played = count(play, (String) user.get("weuser_id"), playing);
            LocalDateTime now = now();
            if (playing && !real) {
                throw new SdkServer.ApiError(-20000, "您尚未实名认证, 根据防沉迷规定不能继续游戏");
            } else if (playing && (now.getHour() >= 22 || now.getHour() < 8)) {
                throw new SdkServer.ApiError(-20002, "根据防沉迷规定, 每日22时至次日8时不向未成年人提供游戏服务");
            } else if (playing && played >= DAILY_MINUTES * 60000L) {
                throw new SdkServer.ApiError(-20001, "根据防沉迷规定, 未成年人每日游戏时间不超过1.5小时, 今日时间已用完");
            }
            long toCurfew = Duration.between(now, now.toLocalDate().atTime(22, 0)).toMinutes();
            return (int) Math.max(0, Math.min(DAILY_MINUTES - played / 60000, toCurfew));
        });
    }

    /** Adds the time since the last report to the user's day and returns the ms played today. */
    private static long count(Map<String, long[]> play, String uid, boolean playing) {
        long at = clock.getAsLong();
        long day = now().toLocalDate().toEpochDay();
        long[] p = play.computeIfAbsent(uid, k -> new long[]{day, 0, -1});
        synchronized (p) {
            if (p[2] >= 0) {
                p[1] += at - p[2];
            }
            if (p[0] != day) {
                p[0] = day;
                p[1] = 0;
            }
            p[2] = playing ? at : -1;
            return p[1];
        }
    }

    static LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(clock.getAsLong()), ZoneId.systemDefault());
    }

    /** The birth date of an 18-character ID number (17 digits, then a digit or X), or null. */
    static LocalDate birth(String card) {
        if (card == null || !card.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            LocalDate date = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return date.isAfter(now().toLocalDate()) ? null : date;
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
