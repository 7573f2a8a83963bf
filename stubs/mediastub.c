/* Stand-in for the native media framework, which cannot be had here. It keeps its objects in
   memory under small positive ids (0 is none) and does what the library's callers imply; an
   unknown id, or a channel used with another grabber than its own, gives -50. Its devices are a
   short fixed list standing in for the capture hardware. */
#include <stdlib.h>
#include <string.h>

#define PARAM_ERR (-50)
#define GRABBER_TYPE 0x62617267 /* 'barg' */
#define TIME_SCALE 600

enum { COMPONENT = 1, CHANNEL, OUTPUT, DESCRIPTION, SETTINGS, DEVICE_LIST, STREAM, POINTER };

typedef struct { int type, size; char *data; } Atom;

typedef struct {
	int kind, owner, type;  /* owner: the grabber of a channel or output */
	int usage, playFlags, device, scriptCode, dataFormat;
	unsigned char sourceName[256];  /* a Pascal string */
	int count;  /* atoms of a stream, bytes of a pointer */
	Atom *atoms;
	char *data;
} Obj;

static const struct { const char *name; int format; } devices[] = {
	{ "Built-in Camera", 0x79757632 /* 'yuv2' */ },
	{ "USB Video Camera", 0x6A706567 /* 'jpeg' */ },
};
#define DEVICES ((int)(sizeof devices / sizeof devices[0]))

static Obj **objs;
static int nobjs;

static Obj *add(int kind, int owner, int *id) {
	Obj *o = calloc(1, sizeof *o);
	objs = realloc(objs, (nobjs + 1) * sizeof *objs);
	objs[nobjs++] = o;
	o->kind = kind;
	o->owner = owner;
	*id = nobjs;
	return o;
}

static Obj *get(int id, int kind) {
	return (id > 0 && id <= nobjs && objs[id - 1]->kind == kind) ? objs[id - 1] : NULL;
}

static Obj *grabber(int g) {
	Obj *o = get(g, COMPONENT);
	return (o && o->type == GRABBER_TYPE) ? o : NULL;
}

static Obj *channel(int g, int c) {
	Obj *o = get(c, CHANNEL);
	return (o && o->owner == g) ? o : NULL;
}

/* Components */

int OpenADefaultComponent(int type, int subType, int *ci) {
	add(COMPONENT, 0, ci)->type = type;
	return 0;
}

/* Sequence-grabber channels */

int SGNewChannel(int g, int type, int *c) {
	if (!grabber(g)) return PARAM_ERR;
	add(CHANNEL, g, c)->type = type;
	return 0;
}

int SGInitChannel(int c, int owner) {
	return get(c, CHANNEL) ? 0 : PARAM_ERR;
}

int SGDisposeChannel(int g, int c) {
	Obj *ch = channel(g, c);
	if (!ch) return PARAM_ERR;
	ch->kind = 0;
	return 0;
}

int SGSettingsDialog(int g, int c, short numPanels, int *panelList, int flags, int refcon, int fp) {
	if (!channel(g, c)) return PARAM_ERR;
	for (int i = 0; i < numPanels; i++)
		if (!get(panelList[i], COMPONENT)) return PARAM_ERR;
	return 0;  /* no dialog can be shown here */
}

int SGChannelSetDataSourceName(int c, unsigned char *name, int scriptCode) {
	Obj *ch = get(c, CHANNEL);
	if (!ch) return PARAM_ERR;
	memcpy(ch->sourceName, name, name[0] + 1);
	ch->scriptCode = scriptCode;
	return 0;
}

int SGChannelGetDataSourceName(int c, unsigned char *name, int *scriptCode) {
	Obj *ch = get(c, CHANNEL);
	if (!ch) return PARAM_ERR;
	memcpy(name, ch->sourceName, ch->sourceName[0] + 1);
	*scriptCode = ch->scriptCode;
	return 0;
}

int SGSetChannelUsage(int c, int usage) {
	Obj *ch = get(c, CHANNEL);
	if (!ch) return PARAM_ERR;
	ch->usage = usage;
	return 0;
}

int SGGetChannelUsage(int c, int *usage) {
	Obj *ch = get(c, CHANNEL);
	if (!ch) return PARAM_ERR;
	*usage = ch->usage;
	return 0;
}

int SGSetChannelPlayFlags(int c, int playFlags) {
	Obj *ch = get(c, CHANNEL);
	if (!ch) return PARAM_ERR;
	ch->playFlags = playFlags;
	return 0;
}

int SGGetChannelPlayFlags(int c, int *playFlags) {
	Obj *ch = get(c, CHANNEL);
	if (!ch) return PARAM_ERR;
	*playFlags = ch->playFlags;
	return 0;
}

int SGSetChannelDevice(int c, unsigned char *name) {
	Obj *ch = get(c, CHANNEL);
	if (!ch) return PARAM_ERR;
	for (int i = 0; i < DEVICES; i++) {
		if (strlen(devices[i].name) == name[0] && !memcmp(devices[i].name, name + 1, name[0])) {
			ch->device = i;
			return 0;
		}
	}
	return PARAM_ERR;
}

int SGGetChannelTimeScale(int c, int *scale) {
	if (!get(c, CHANNEL)) return PARAM_ERR;
	*scale = TIME_SCALE;
	return 0;
}

/* Channel settings: a user-data object holding usage, play flags and device */

int SGGetChannelSettings(int g, int c, int *ud, int flags) {
	Obj *ch = channel(g, c);
	if (!ch) return PARAM_ERR;
	Obj *s = add(SETTINGS, 0, ud);
	s->usage = ch->usage;
	s->playFlags = ch->playFlags;
	s->device = ch->device;
	return 0;
}

int SGSetChannelSettings(int g, int c, int ud, int flags) {
	Obj *ch = channel(g, c), *s = get(ud, SETTINGS);
	if (!ch || !s) return PARAM_ERR;
	ch->usage = s->usage;
	ch->playFlags = s->playFlags;
	ch->device = s->device;
	return 0;
}

/* Device lists */

int SGGetChannelDeviceList(int c, int flags, int *list) {
	Obj *ch = get(c, CHANNEL);
	if (!ch) return PARAM_ERR;
	add(DEVICE_LIST, 0, list)->device = ch->device;
	return 0;
}

int SGDeviceListGetCount(int list, int *count) {
	if (!get(list, DEVICE_LIST)) return PARAM_ERR;
	*count = DEVICES;
	return 0;
}

int SGDeviceListGetName(int list, int index, unsigned char *name) {
	if (!get(list, DEVICE_LIST) || index < 0 || index >= DEVICES) return PARAM_ERR;
	name[0] = strlen(devices[index].name);
	memcpy(name + 1, devices[index].name, name[0]);
	return 0;
}

int SGDeviceListGetSelectedIndex(int list, int *index) {
	Obj *l = get(list, DEVICE_LIST);
	if (!l) return PARAM_ERR;
	*index = l->device;
	return 0;
}

/* Sample descriptions: the handle holds the data format */

int NewSampleDescription(int *h) {
	add(DESCRIPTION, 0, h);
	return 0;
}

int GetSampleDescriptionDataFormat(int h, int *format) {
	Obj *d = get(h, DESCRIPTION);
	if (!d) return PARAM_ERR;
	*format = d->dataFormat;
	return 0;
}

int SGGetChannelSampleDescription(int c, int desc) {
	Obj *ch = get(c, CHANNEL), *d = get(desc, DESCRIPTION);
	if (!ch || !d) return PARAM_ERR;
	d->dataFormat = devices[ch->device].format;
	return 0;
}

/* Outputs: each belongs to one grabber */

int SGNewOutput(int g, int *output) {
	if (!grabber(g)) return PARAM_ERR;
	add(OUTPUT, g, output);
	return 0;
}

int SGSetChannelOutput(int g, int c, int output) {
	Obj *o = get(output, OUTPUT);
	if (!channel(g, c) || !o || o->owner != g) return PARAM_ERR;
	return 0;
}

/* Vector streams: atoms in the order they were appended */

int NewVectorStream(int *vs) {
	add(STREAM, 0, vs);
	return 0;
}

int HLock(int h) {
	return get(h, STREAM) ? 0 : PARAM_ERR;
}

int HUnlock(int h) {
	return get(h, STREAM) ? 0 : PARAM_ERR;
}

int CurveAddAtomToVectorStream(int effect, int atomType, int dataSize, char *atomData, int vectorStream) {
	Obj *s = get(vectorStream, STREAM);
	if (!get(effect, COMPONENT) || !s) return PARAM_ERR;
	s->atoms = realloc(s->atoms, (s->count + 1) * sizeof *s->atoms);
	Atom *a = &s->atoms[s->count++];
	a->type = atomType;
	a->size = dataSize;
	a->data = malloc(dataSize + 1);
	memcpy(a->data, atomData, dataSize);
	return 0;
}

/* The data of the atom at index, counting from 1, as a pointer id and a size */
int CurveGetAtomDataFromVectorStream(int curve, int vectorStream, int index, int *size, int *ptr) {
	Obj *s = get(vectorStream, STREAM);
	if (!get(curve, COMPONENT) || !s || index < 1 || index > s->count) return PARAM_ERR;
	Atom *a = &s->atoms[index - 1];
	Obj *p = add(POINTER, 0, ptr);
	p->data = a->data;
	p->count = a->size;
	*size = a->size;
	return 0;
}

void BlockMoveData(int src, char *dest, int byteCount) {
	Obj *p = get(src, POINTER);
	if (p && byteCount <= p->count)
		memcpy(dest, p->data, byteCount);
}
