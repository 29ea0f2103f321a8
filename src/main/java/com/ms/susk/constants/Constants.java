package com.ms.susk.constants;

public class Constants {

    /**
     * Keep the trailing slash: a relative path such as "insertuser" then resolves to
     * .../Api/Login/insertuser.
     */
    public static final String BASE_URL="https://mobileapp.board.example/Api/Login/";

    /** The board's site, shown by WebviewActivity. */
    public static final String WEB_URL="https://mobileapp.board.example/";
}
