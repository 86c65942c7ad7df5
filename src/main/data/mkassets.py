#!/usr/bin/env python3
# Build step for the game's assets: copies src/main/assets into the output folder and writes the
# binary data files there from the readable sources in this folder.
#   usage: python3 mkassets.py <this folder> <output asset folder>
# Sources (blank lines and text after '#' are ignored, except in texts, see below):
#   ldf.txt          -> ldf        "version type"
#   JP.<GROUP>.txt   -> JP.<GROUP>.lng   lines "id text"; texts may contain '#'; a line starting
#                       with '#' is a comment; "\n" in a text is a line break
#   h4h-<n>.m.txt    -> h4h-<n>.m  tile rows after "map", then "trigger slot sx sy ex ey" lines
#   h4h-<n>.o.txt    -> h4h-<n>.o  one object per line (fields listed in write_objects)
import os
import shutil
import struct
import sys

# map characters -> tile values (value/32 = category, value/8 picks the tile set)
TILES = {'.': 0, ',': 32, 'W': 64}


def lines(path):
    with open(path, encoding='utf-8') as f:
        for raw in f:
            line = raw.split('#', 1)[0].strip()
            if line:
                yield line


def write_ldf(src, dst):
    version, kind = (int(v) for v in next(lines(src)).split())
    with open(dst, 'wb') as f:
        f.write(struct.pack('>bb', version, kind))


def write_texts(src, dst):
    # int16 version, int8 encoding, int16 count, int32 size, then count strings as readUTF reads
    texts = {}
    with open(src, encoding='utf-8') as f:
        for raw in f:
            raw = raw.rstrip('\n')
            if not raw.strip() or raw.startswith('#'):
                continue
            key, _, text = raw.partition(' ')
            texts[int(key)] = text.replace('\\n', '\n')
    data = b''
    for i in range(max(texts) + 1):
        b = texts.get(i, '').encode('utf-8')
        data += struct.pack('>H', len(b)) + b
    with open(dst, 'wb') as f:
        f.write(struct.pack('>hbhi', 0, 2, max(texts) + 1, len(data)) + data)


def write_map(src, dst):
    # int8 width, int8 height, the tiles row by row, then 7 trigger slots (-1 = empty)
    rows, triggers, in_map = [], {}, False
    for line in lines(src):
        words = line.split()
        if words[0] == 'map':
            in_map = True
        elif words[0] == 'trigger':
            in_map = False
            triggers[int(words[1])] = [int(v) for v in words[2:6]]
        elif in_map:
            rows.append([TILES[c] for c in line])
    width = len(rows[0])
    out = struct.pack('>bb', width, len(rows))
    for row in rows:
        assert len(row) == width, src
        out += bytes(row)
    for slot in range(7):
        out += struct.pack('>4b', *triggers[slot]) if slot in triggers else b'\xff'
    with open(dst, 'wb') as f:
        f.write(out)


def write_objects(src, dst):
    # int32 count, then per object: int8 prototype, x, y, kind and the prototype's own fields
    formats = {
        # io x y kind id lockedByItem lockedByObject hasItem
        'io': (0, '>bibi'),
        # door x y kind id lockedByItem lockedByObject
        'door': (1, '>bib'),
        # deco x y kind / ground x y kind
        'deco': (2, ''),
        'ground': (3, ''),
        # inc x y kind id deactivatedByObject ai(0 guard, 1 patrol) level battleIQ hasItem
        #     respawn% dialog(0 = none, always aggressive) aggressive
        'inc': (4, '>bbbbbibbb'),
    }
    records = []
    for line in lines(src):
        words = line.split()
        proto, fmt = formats[words[0]]
        values = [int(v) for v in words[1:]]
        rec = struct.pack('>4b', proto, *values[:3])
        if fmt:
            rec += struct.pack(fmt, *values[3:])
        records.append(rec)
    with open(dst, 'wb') as f:
        f.write(struct.pack('>i', len(records)) + b''.join(records))


def main(data_dir, out_dir):
    assets = os.path.join(data_dir, '..', 'assets')
    if os.path.isdir(assets):
        shutil.copytree(assets, out_dir, dirs_exist_ok=True)
    os.makedirs(out_dir, exist_ok=True)
    for name in sorted(os.listdir(data_dir)):
        src = os.path.join(data_dir, name)
        if name == 'ldf.txt':
            write_ldf(src, os.path.join(out_dir, 'ldf'))
        elif name.startswith('JP.') and name.endswith('.txt'):
            write_texts(src, os.path.join(out_dir, name[:-4] + '.lng'))
        elif name.endswith('.m.txt'):
            write_map(src, os.path.join(out_dir, name[:-4]))
        elif name.endswith('.o.txt'):
            write_objects(src, os.path.join(out_dir, name[:-4]))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
