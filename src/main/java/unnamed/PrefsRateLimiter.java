/*
 * Keeps one sampled string per time window in SharedPreferences under three keys derived from the
 * base key: the window's start time, the number of values offered and the kept value. recordValue
 * opens a window when none is stored and then does reservoir-style replacement. peekValue hands
 * out the sample and its count only once at least one period, but no more than two, has passed
 * since the start. Any hand-out, and any window older than two periods, clears the sample and
 * starts a new window at the current clock time.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Pair;

import java.util.UUID;

public final class PrefsRateLimiter
{
	public final PreferenceHost host;
	public final String key;
	public final long periodMillis;

	/**
	 * @param host 執行紀錄值的實體。
	 * @param key 儲存空間使用的鍵名稱。
	 * @param periodMillis 紀錄值輪轉的頻率。如同此時間經過兩次，則紀錄取樣會重新開始。
	 */
	public PrefsRateLimiter(PreferenceHost host, String key, long periodMillis)
	{
		this.host = host;
		Checks.checkNotNull(key);
		// The period must be positive, so the one-period and two-period bounds in peekValue are
		// meaningful.
		Checks.checkArgument(0 < periodMillis);
		this.key = key;
		this.periodMillis = periodMillis;
	}

	/**
	 * 儲存空間中，紀錄開始時間的鍵名稱。
	 */
	public final String startKey()
	{
		return key + ":start";
	}

	/**
	 * 回傳儲存空間中存放的開始時間。
	 */
	public final long getStartTime()
	{
		return PreferenceHost.getPreferences(host).getLong(startKey(), 0);
	}

	/**
	 * 儲存空間中，紀錄樣本數的鍵名稱。
	 */
	public final String countKey()
	{
		return key + ":count";
	}

	/**
	 * 儲存空間中，紀錄值的鍵名稱。
	 */
	public final String valueKey()
	{
		return key + ":value";
	}

	/**
	 * 提交要記錄的紀錄值。
	 */
	public final void recordValue(String value)
	{
		// A start of 0 means no window is stored yet, so one is opened before sampling.
		if(0 == getStartTime()) reset();

		// 蓄水池取樣：已有 count 筆時，以 1/(count + 1) 的機率替換既有值
		if(value == null) value = "";
		synchronized(this){
			long count = PreferenceHost.getPreferences(host).getLong(countKey(), 0);
			if(count <= 0)
			{ // 無既有紀錄，直接儲存
				SharedPreferences.Editor editor = PreferenceHost.getPreferences(host).edit();
				editor.putString(valueKey(), value);
				editor.putLong(countKey(), 1);
				editor.apply();
			}
			else
			{
				// Clearing the sign bit makes u non-negative; the threshold Long.MAX_VALUE /
				// (count + 1) shrinks as count grows, so later values replace the kept one less
				// often.
				long u = UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE;
				boolean replace = u < Long.MAX_VALUE / (count + 1);
				SharedPreferences.Editor editor = PreferenceHost.getPreferences(host).edit();
				if(replace) editor.putString(valueKey(), value);
				// The count grows for every value offered, whether or not it replaced the kept
				// one.
				editor.putLong(countKey(), count + 1);
				editor.apply();
			}
		}
	}

	/**
	 * 清除所有儲存的紀錄值，並以目前時間重新開始。
	 */
	public final void reset()
	{
		long now = host.getClock().now();
		SharedPreferences.Editor editor = PreferenceHost.getPreferences(host).edit();
		editor.remove(countKey());
		editor.remove(valueKey());
		editor.putLong(startKey(), now);
		// commit writes synchronously, so the new start time is stored before recordValue goes on
		// to read the count.
		editor.commit();
	}

	/**
	 * 取出並回傳紀錄中的紀錄值與樣本數。<br>
	 * 回傳該紀錄值與樣本數，且為空時，回傳 {@code null}。<br>
	 * 如果距離頻率時間不足，也回傳 {@code null}。
	 */
	public final Pair<String, Long> peekValue()
	{
		long dt;

		{
			long start = getStartTime();
			// Math.abs measures the distance even if the clock moved backwards; a missing start
			// gives 0 and so null below.
			dt = 0 == start ? 0 : Math.abs(start - host.getClock().now());
		}

		if(dt < periodMillis) return null;
		// With a period of 60000, dt 30000 returns null and keeps the window, dt 90000 hands out
		// the sample, and dt 130000 (over 120000) resets and returns null.
		if(periodMillis << 1 < dt)
		{ // 超過兩個週期，捨棄紀錄並重新開始
			reset();
			return null;
		}

		String value = PreferenceHost.getPreferences(host).getString(valueKey(), null);
		long count = PreferenceHost.getPreferences(host).getLong(countKey(), 0);
		// Resets before returning, so each sample is handed out once and the next value starts a
		// fresh window.
		reset();
		// A missing value or zero count still returns null, though the window has already been
		// restarted.
		return value == null || count <= 0 ? null : new Pair<String, Long>(value, count);
	}

}
