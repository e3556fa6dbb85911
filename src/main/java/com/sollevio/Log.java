/*
 * Sends every game log line through one static method, first to standard output and then into the
 * shared message list.
 */
package com.sollevio;

/**
 * The game's one logger: prints a line and keeps it in AocGame.messageLog, whose newest ten
 * lines the on-screen debug label shows.
 */
class Log
{
	static void log(String line)
	{
		System.out.println(line);
		AocGame.messageLog.add(line);
	}
}
