package com.belvatia.ozawa;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The game's expansion file download service, which GameAlarmReceiver restarts.
 */
public class GameDownloaderService extends DownloaderService
{
}
