/*
 * Holds the program's default settings as public static arrays: boxed integer and floating values,
 * plus Base64-style encoded strings that are stored here but never decoded in this class. None of
 * the fields is final, so any code can reassign a whole array or overwrite a single entry, and
 * every reader then sees that change. Callers pick values out by array position, so adding,
 * removing or reordering an entry shifts what every later index means.
 */
package com.cynetor.ad;

public final class AdConfigConstants {
    /**
     * A 32-character hexadecimal token, kept as plain text rather than in the encoded arrays.
     */
    public static String hexToken = "be4076a69b59caf1e66ed56d10cbb1ad";
    /**
     * Holds exactly the same text as element 0 of encodedTokens, so changing one without the other
     * makes the two disagree.
     */
    public static String encodedToken = "FigqxmTwqSa6zBaDGYJg7fDp9vG4umCCy5G//92i+uw=";
    /** 整型默认参数 */
    public static Integer[] intSettings = {5000, 10000, 5, 3, 5, 5, 10, 15, 10, 10, 3,  8000, 8000, 8000,
            220, 220, 50, 31, 15, 10, 30, 150, 10, 10, 25, 35, 5 };
    /** 浮点型默认参数 */
    public static Double[] doubleSettings = {0.8, 1.11, 0.3789, 0.5789, 0.3989};
    /**
     * Nine size defaults, read by position.
     */
    public static Integer[] sizeSettings = {180, 250, 15, 18, 300, 400, 15, 20, 1920};
    /**
     * Six count defaults, read by position.
     */
    public static Integer[] countSettings = {1500, 3000, 15, 35, 3, 5};
    /**
     * Five delay defaults, read by position; the -1 entry is the only negative value among these
     * arrays, so code that reads it must accept a value below zero.
     */
    public static Integer[] delaySettings = {300, 1000, -1, 100, 380};
    /** 编码后的字符串常量 */
    public static  String[] encodedValues = {"GMwCYNaNagnzS13DJHWI5v5d+K6GzL/QqUi4wHCdNSY=",
            "3GFbrif2kjR1VYJpIuRUePCS5B83RccSuMBsf1P7aBA=", "u6JKz/Idgepu0nszfk0KgDCqhLXtIKhn7V58s8R/aG0=",
            "znrWJFhvJJ8HhcjcckpzTg==", "XyMazE8zN9QfzNpeK8ympA==", "zNyGqJUNUTE1bNMgyV3iYQ==",
            "iQvdNdPUM9dvfLZljXFKLA==", "Ah44QW1mmesAtMSymCR5Sw==", "TcvzuWBa2G8qI8hbreK0yw==",
            "EO0PMxPxg+vp5wh9s0r6RQ=="};
    /** 编码后的字符串常量 */
    public static  String[] encodedEntries = {"vP3xW+qTIJlLoeZbpispzeAc6I+RGtj8+1wiP4UBWdDO71wLY2d01Z8w+W3XPlv8",
            "vAnsFczlEvnqJBsAOpwLTCUpDik/vPRH+17oLJQC4Hg=",
            "DTZVRBP/eSD+bhwLBF0XEpjeP0DLNiWZB83HYBl5GwHKe5rnSlbvhHxiKy17BX0H",
            "vAnsFczlEvnqJBsAOpwLTGkU75CpM37Rf3qR3dSinOM=", "JqQvtVOylUAtBB5MOZ/WlA==",
            "vP3xW+qTIJlLoeZbpispzRJssQmMgqiqCCfdexdfEQ/c6mv8RF8kzWP+GFGeEWrf",
            "1OpmT0zEAhR880/YWCPQ0A==", "t4VBXHN5SpzRTojTPBt9rxkFM/d1YA6RL9Y2S79FXmY=",
            "8Eb99/4ULFUkew2R6YvLqQ==", "b7RUQSMCQioXiSmW+gucyQ==", "GmvZ0Bz4Ja8p5yUMy7yWog==",
            "475GfH0gSZ1X7VICK/Hh9g==", "vAnsFczlEvnqJBsAOpwLTCUpDik/vPRH+17oLJQC4Hg=",
            "YK8IYHqFf+weSbf5woRqPCa5MtqvdNS8QHJ451DAuIY=", "P9W2ikTHBqHyaA5n+oB2dA==",
            "NPsR/KE78DsRPQ+9JspJKD2zDa+NPy+lOuGSbIAgPeU=", "xkdNFwabFZnIXWhg85pRWA==",
            "GMwCYNaNagnzS13DJHWI5rGC97FB/NK1Yzkyl2WjmW2OWG4BoirrgBp9Tt3EelKU", "iwiCV/i4nEdelKZHzcJ1tQ==",
            "XeOxb7Gf2gxpjkpN/KTTwQ==", "yCnU6eNCdx0XmMkGVKEoSg==", "/VQQzNuEWEEgzFiJXyHfGg==",
            "r0Fjqh+b/s/PweyYSIOmAg==", "F8Vb4HgAhy43t76vBdN01A=="};
    /**
     * A zero-length array: looping over it does nothing and reading any index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static  String[] emptyList = {};
    /** 编码后的字符串常量 */
    public static  String[] encodedTokens = {"FigqxmTwqSa6zBaDGYJg7fDp9vG4umCCy5G//92i+uw=",
            "VnGWwvPhzW5KTfZMHeHK/dDE28U8uOfT2WiXZ9OKLxk=",
            "nlE8urcgkhKr2gkMuLgs2srPVVZwFEx6PeHgZBjvcB4=", "VA6t93DKfRg6Yrm0lltFdw==",
            "iPLWr33RUWF3gK/vJMhTZw==", "jSM7H+RlJojGDJ7KWqVPTw==",
            "0dZvMQJhILbsf/iJ0UZ7YQ=="};

}
