/*
 * Reports a repeated click on the same id within two seconds, keeping the last id and its accepted
 * click time in static fields shared by every caller under a class lock.
 */
package unnamed;

public final class ClickThrottle2
{
    private static final long ClickDuration = 2 * 1000;
    private static int lastClickId;
    private static long lastClickTime = 0;
    
    /**
     *
     * 判断某个按钮在一定时间内是否被多次点击.
     * 默认判断间隔为2秒.
     *
     * @param uniqueId
     *            按钮唯一标识.
     * @return true，指定时间内，超过两次点击相同的view;false，单击其他view或者点击同一个view指定时间内只点击了一次.
     */
    public static synchronized boolean isDuplicateClick (int uniqueId)
    {
        boolean result = false;
        if (lastClickId != uniqueId)
        {
            lastClickId = uniqueId;
            lastClickTime = System.currentTimeMillis();
        }
        else
        {
            // 当前时间
            long currentTime = System.currentTimeMillis();
            // The window counts from the last accepted click, not the last attempt: clicks on id 5
            // at 0, 1500 and 2500 ms give false, true, false.
            if (currentTime - lastClickTime <= ClickDuration)
            {
                result = true;
            }
            else
            {
                lastClickTime = currentTime;
            }
        }
        return result;
    }
}
