/* The primitives of quicktime.util.QTByteObject: each reads or writes the value at byte offset i
   of the array, in the machine's own byte order. */
#include <stdint.h>
#include <string.h>

#define PRIMITIVE(T, get, set) \
	T get(const char *data, int i) { T v; memcpy(&v, data + i, sizeof v); return v; } \
	void set(char *data, int i, T v) { memcpy(data + i, &v, sizeof v); }

PRIMITIVE(int16_t, getShortFromArray, setShortInArray)
PRIMITIVE(int32_t, getIntFromArray, setIntInArray)
PRIMITIVE(int64_t, getLongFromArray, setLongInArray)
PRIMITIVE(float, getFloatFromArray, setFloatInArray)
PRIMITIVE(double, getDoubleFromArray, setDoubleInArray)
