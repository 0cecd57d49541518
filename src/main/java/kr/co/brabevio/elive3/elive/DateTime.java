/*
 * Reads eight shorts into the date-time fields in a fixed order, with day of week third, between
 * month and day; there is no writer.
 */
package kr.co.brabevio.elive3.elive;

import kr.co.brabevio.elive3.core.SLEReader;

//시스템 시간 구조체
class DateTime
{
	short	wYear;
	short	wMonth;
	short	wDayOfWeek;
	short	wDay;
	short	wHour;
	short	wMinute;
	short	wSecond;
	short	wMilliseconds;
	
	void Read(SLEReader aByte)
	{
		wYear			= aByte.ReadShort();
		wMonth			= aByte.ReadShort();
		wDayOfWeek		= aByte.ReadShort();
		wDay			= aByte.ReadShort();
		wHour			= aByte.ReadShort();
		wMinute			= aByte.ReadShort();
		wSecond			= aByte.ReadShort();
		wMilliseconds	= aByte.ReadShort();
	}
}
