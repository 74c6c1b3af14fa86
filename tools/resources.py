#!/usr/bin/env python3
"""Writes the plain-text placeholder resources into src/main/resources/res (see README)."""
import os
OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'resources', 'res')
os.makedirs(OUT, exist_ok=True)

def write(rid, text):
    with open(os.path.join(OUT, '%d.txt' % rid), 'w') as f:
        f.write(text)

def frames(rid, color, boxes, note):
    """boxes: (posX, posY, w, h); each frame is cut from (0, 0) of one plain image."""
    w = max([b[2] for b in boxes] + [1]); h = max([b[3] for b in boxes] + [1])
    lines = ['# %s: frame array' % note, 'image %d %d %s' % (w, h, color),
             '# posX posY srcX srcY width height hitX hitY hitWidth hitHeight']
    lines += ['%d %d 0 0 %d %d 0 0 %d %d' % (x, y, bw, bh, bw, bh) for (x, y, bw, bh) in boxes]
    write(rid, '\n'.join(lines) + '\n')

def tileset(rid, note, frame_list, anims):
    """frame_list: (parts, rects); anims: (loops, [(frame, ms, dx, dy)])."""
    lines = ['# %s: tile set' % note]
    for parts, rects in frame_list:
        lines.append(' '.join(['frame'] + ['%d %d %d' % p for p in parts]))
        lines += ['rect %d %d %d %d %d' % r for r in rects]
    for loops, entries in anims:
        lines.append(' '.join(['anim', str(loops)] + ['%d:%d:%d:%d' % e for e in entries]))
    write(rid, '\n'.join(lines) + '\n')

def still(n):
    return [(-1, [(i, 1000, 0, 0)]) for i in range(n)]

def grid(x, y, w, h, cols, rows, count, value=0):
    cw, ch = w // cols, h // rows
    return [(x + (k % cols) * cw, y + (k // cols) * ch, cw, ch, value) for k in range(count)]

# fonts: bank 0 19456, bank 1 19458, bank 2 19457 (digits); glyph i is character 32 + i
for rid, gh in ((19456, 7), (19458, 8), (19457, 9)):
    boxes = []
    for c in range(32, 127):
        ch = chr(c)
        if ch == ' ':
            boxes.append((0, 0, 3, 0))
        elif ch in '.,:;!|il\'':
            boxes.append((0, gh - 6 if ch in '.,' else 0, 2, 6 if ch in '.,' else gh))
        else:
            boxes.append((0, 0, 5, gh))
    frames(rid, 'FFF6C2', boxes, 'font, glyph i is character 32 + i')

# splash and backdrop
frames(1038, '2060A0', [(0, 0, 120, 60)], 'splash picture')
tileset(1024, 'splash', [([(0, 0, 0)], [])], still(1))
frames(5121, '203040', [(-20, -6, 40, 12)], 'splash mark and round timer frame')
tileset(5120, 'round timer frame', [([(0, 0, 0)], [])], still(1))
frames(6152, '101820', [(0, 0, 16, 16)], 'backdrop tile')

# language logos: frame 0 backdrop, 1-5 one logo a language
frames(13313, '304878', [(-88, -110, 176, 220)] + [(-50 + k * 2, -20, 100 - k * 4, 40) for k in range(5)], 'logos')
tileset(13312, 'logos', [([(i, 0, 0)], []) for i in range(6)], still(6))

# main menu: 4100 lower half with the seven slots, 4101 upper half, 4103 icons, 18446 cursor
centres = [(88, 152), (88, 122), (148, 122), (88, 186), (148, 186), (148, 152), (28, 152)]
frames(4100, '5A3A1A', [(0, 0, 176, 110)], 'main menu, lower half')
tileset(4096, 'main menu, lower half; rect n is slot n', [([(0, 0, 0)], [(cx - 16, cy - 16 - 110, 32, 32, 0) for cx, cy in centres])], still(1))
frames(4101, '7A5A2A', [(0, 0, 176, 110)], 'main menu, upper half')
tileset(4097, 'main menu, upper half', [([(0, 0, 0)], [])], still(1))
frames(4103, 'E3CA83', [(-(16 + k % 5 * 3) // 2, -(24 - k % 2 * 10) // 2, 16 + k % 5 * 3, 24 - k % 2 * 10) for k in range(16)],
       'menu icons: 0/1 sound on/off, 2-4 about/new game/shop, 5-14 flags, 15 quit')
tileset(4099, 'menu icons', [([(i, 0, 0)], []) for i in range(16)], still(16))
frames(18446, 'FF4040', [(-6, 0, 12, 4)], 'menu cursor and map marker')
tileset(18438, 'menu cursor and map marker', [([(0, 0, 0)], [])], still(1))

# cutscenes: pieces 0-24 slide in; frame 77 only holds the clip rectangle
frames(7169, '8899AA', [(-30 + (k % 5) * 4, -20, 60 - (k % 5) * 8, 40) for k in range(25)], 'cutscene pieces')
cut = [([(i, 0, 0)], []) for i in range(25)] + [([], []) for i in range(25, 77)] + [([], [(-80, -60, 160, 120, 0)])]
tileset(7168, 'cutscenes: anim n plays piece n once', cut,
        [(1, [(i, 600, -60 + (i % 5) * 12 + s * 10, -40 + (i % 5) * 16) for s in range(5)]) for i in range(25)])

# HUD: 6148/6144 panels and bars, 6149/6145 buttons with a label box, 6150/6146 items and the cursor
panel_boxes = {0: (-70, -50, 140, 100), 1: (-66, -40, 132, 80), 2: (-70, -60, 140, 120), 3: (-70, -60, 140, 120),
               4: (-88, 0, 176, 16), 5: (-88, -16, 176, 16), 6: (-88, 0, 176, 16), 7: (-88, -16, 176, 16),
               8: (-70, -60, 140, 120), 9: (-70, -60, 140, 120), 10: (-70, -60, 140, 120), 11: (-70, -60, 140, 120),
               12: (-70, -60, 140, 120), 13: (-66, -70, 132, 140), 14: (-80, -90, 160, 180), 15: (-75, -55, 150, 110)}
frames(6148, '372513', [panel_boxes[i] for i in range(16)], 'HUD panels and bars')
hud = []
for i in range(16):
    x, y, w, h = panel_boxes[i]
    if h == 16:
        rects = grid(x, y, w, h, 7, 1, 7) + grid(x, y, w, h, 9, 1, 9)
    elif i in (1, 13):
        rects = grid(x + 6, y + 6, w - 12, 60, 3, 2, 6) + grid(x + 4, y + 70, w - 8, h - 74, 3, 3, 9)
    elif i == 0:
        rects = [(x + 8, y + 8, w - 16, h - 16, 0)] + grid(x + 4, y + 20, w - 8, h - 24, 3, 5, 15)
    else:
        rects = [(x + 4, y + 3, w - 8, 14, 0), (x + 4, y + 20, w - 8, h - 24, 0)] + grid(x + 4, y + 20, w - 8, h - 24, 2, 7, 14)
    hud.append(([(i, 0, 0)], rects))
tileset(6144, 'HUD panels: rect 0 title, rect 1 text area (bars: cells across)', hud, still(16))
frames(6149, 'B07030', [(0, 0, 0, 0)] + [(0, 0, 24, 12)] * 12, 'buttons and soft key marks (0 is empty)')
tileset(6145, 'buttons: rect 0 the button, rects 1-15 its label box',
        [([(i, 0, 0)] if i else [], [(0, 0, 24, 12, 0)] + [(26, 0, 30, 12, 0)] * 15) for i in range(13)], still(13))
# frames 1-10 stand at (88, 0) on the top bar: item i in bar cell i, drawn small when locked
item_boxes = [(0, 0, 14, 14)] + [(-88 + 25 * i + 1, 4, 8, 8) for i in range(1, 6)] + [(-88 + 25 * i + 3, 6, 4, 4) for i in range(1, 6)]
item_boxes += [(0, 0, 14, 14)] * 6 + [(2, 2, 10, 10)] + [(4, 4, 6, 6)] * 5
frames(6150, '30A060', item_boxes + [(-2, -2, 18, 2), (-2, 14, 18, 2), (-2, -2, 2, 18), (14, -2, 2, 18)] + [(0, 0, 14, 14)] * 15,
       'items: 1-10 on the top bar, 12-16 in stock and 18-22 locked (small) in the panel, 17 its close slot; '
       '23-26 the cursor ring; 27-41 the item pictures of the tile set')
tileset(6146, 'items; frame 8 is the cursor outline',
        [([(27 + i, 0, 0)] if i != 8 else [(23, 0, 0), (24, 0, 0), (25, 0, 0), (26, 0, 0)], [(0, 0, 14, 14, 0)]) for i in range(15)], still(15))

# stage map: pieces of each world (frame 0 the map with its node slots, 4 the gates), marker, unlock, gates
nodes = {18440: 11, 18441: 0, 18442: 6, 18443: 8, 18444: 4, 18445: 0}
colors = {18440: '3A7A3A', 18441: '3A3A7A', 18442: '7A3A3A', 18443: '7A7A3A', 18444: '3A7A7A', 18445: '5A5A5A'}
gates = {18440: 0, 18443: 2, 18442: 0}
for fid, n in nodes.items():
    frames(fid, colors[fid], [(0, 0, 90, 90)], 'world map picture')
    slots = []
    for k in range(n):
        row, col = divmod(k, 4)
        col = col if row % 2 == 0 else 3 - col
        slots.append((5 + col * 22, 72 - row * 22, 12, 12, k))
    gate = [(0, 0, 0, 0, 0)] * 4
    if fid in gates:
        gate[gates[fid]] = (80, 2, 8, 8, 0)
    tileset(fid - 8, 'world map: frame 0 holds the node slots (fifth value: node in the world), frame 4 the gates',
            [([(0, 0, 0)], slots), ([], []), ([], []), ([], []), ([], gate)], still(5))
frames(18447, 'FFFFFF', [(-6, -6, 12, 12), (-3, -3, 6, 6)], 'node unlock')
tileset(18439, 'node unlock: anim 0 plays once, anim 1 rests', [([(0, 0, 0)], []), ([(1, 0, 0)], [])],
        [(1, [(0, 300, 0, 0), (1, 300, 0, 0), (0, 300, 0, 0), (1, 300, 0, 0)]), (-1, [(1, 1000, 0, 0)])])
frames(12289, 'C0C0C0', [(-5, -5, 10, 10)] * 5, 'gates')
tileset(12288, 'gates: 4 is shut', [([(i, 0, 0)], []) for i in range(5)], still(5))

# characters shown in the shop's panels
for k in range(6):
    frames(2054 + k, ['C04040', '40C040', '4040C0', 'C0C040', 'C040C0', '40C0C0'][k], [(0, -24, 16, 24)] * 7, 'character')
    tileset(2048 + k, 'character', [([(i, 0, 0)], []) for i in range(7)], still(7))

# shop objects: anim = what the object shows (0 not owned, its parameter or 25 owned, 1 and 24 just bought)
frames(3083, 'D0A040', [(0, -16, 16, 16)] * 27, 'shop objects')
shop_anims = still(27)
shop_anims[1] = shop_anims[24] = (1, [(1, 200, 0, 0), (0, 200, 0, 0), (1, 200, 0, 0)])
tileset(3076, 'shop objects (1 and 24 play once)', [([(i, 0, 0)], []) for i in range(27)], shop_anims)

# units: body sheets (walk animations move 3 px a step), heads, overlays
walks = {1031: ((4, 5), (11, 12)), 1034: ((7,), (16,)), 1029: ((6, 7), (15, 16)), 1028: ((6,), (15,)), 1035: ((), ()), 1030: ((), ())}
sheets = {1046: 1031, 1050: 1035, 1045: 1030, 1049: 1034, 1044: 1029, 1043: 1028}
for fid, tid in sheets.items():
    frames(fid, {1031: 'E0E0E0', 1035: 'E08080', 1030: '80E080', 1034: 'E0E080', 1029: '80E0E0', 1028: 'E080E0'}[tid],
           [(-6, -16, 12, 16)] * 54, 'unit body sheet')
    left, right = walks[tid]
    anims = []
    for i in range(20):
        if i in left or i in right:
            d = -3 if i in left else 3
            anims.append((-1, [(i, 120, d * (s + 1), 0) for s in range(4)]))
        else:
            anims.append((-1, [(i, 1000, 0, 0)]))
    tileset(tid, 'unit body sheet', [([(i, 0, 0)], []) for i in range(20)], anims)
frames(1052, 'F0D0B0', [(-4, -22, 8, 6)] * 13, 'unit heads')
tileset(1037, 'unit heads', [([(i, 0, 0)], []) for i in range(13)], still(13))
frames(1040, 'FFFF00', [(-8, -20, 4, 4), (4, -20, 4, 4), (0, 0, 0, 0)], 'unit overlays (2 shows nothing)')
tileset(1026, 'unit overlays', [([(i, 0, 0)], []) for i in range(3)], still(3))

# the round: tiles, still frames of kinds 1, 5 and 10, and the objects' sprites
write(3072, '# round tiles 1 and 2: placeholder image\nimage 32 16 8B5A2B\n')
frames(3078, '6B8E23', [(0, -8, 16, 8)] * 4, 'decorations (map kind 1)')
frames(1042, '404040', [(0, -24, 16, 24), (0, -24, 16, 24)], 'entrance (0) and doors (map kind 5)')
frames(3081, '87CEEB', [(4, -6, 8, 6), (6, -4, 4, 4)], 'map kind 10')
frames(3080, 'FFA500', [(-7, -14, 14, 14 - k) for k in range(9)], 'map objects')
tileset(3079, 'map objects: anim n shows state n', [([(i, 0, 0)], []) for i in range(9)], still(9))

# maps: width:value fields read by ByteStream.readBits, in the order Animator.showLevelIntro reads them
ELEMENT_FIELDS = {1: [7], 2: [4, 16], 3: [3], 4: [4], 5: [1, 1], 6: [3], 7: [1], 8: [4], 9: [1], 10: [1, 1],
                  11: [3], 12: [1, 1], 13: [1], 14: [4, 16, 1], 15: [5, 16], 16: [4], 17: [5]}
KIND_NAMES = {1: 'decorations', 3: 'flags (TouchInput)', 4: 'bumpers (PauseMenu)', 5: 'entrance and doors',
              6: 'lamps (StatsTracker)', 8: 'traps (TileStateHandler)', 10: 'map kind 10', 11: 'pads (SpriteStateHandler)',
              15: 'shop objects', 17: 'item boxes'}

def level_map(mid, cols, rows, cells, objects, note):
    out = ['# map %d: %s' % (mid, note), '# header: tile count, tile image, tile width, tile height',
           '8:3 16:3072 8:16 8:16', '# tiles 1 (wall), 2 (ground), 3 (air, past the image so not drawn): marked on the map view, solid', '1:0 1:1', '1:0 1:1', '1:0 1:0',
           '# columns, rows, then the cursor start tile x and y', '8:%d 8:%d 16:2 16:2' % (cols, rows),
           '# cells, one row a line: 1 wall, 2 ground, 3 air']
    out += [' '.join('8:%d' % c for c in row) for row in cells]
    for kind in range(1, 18):
        items = objects.get(kind, [])
        out.append('# kind %d %s: count, then x y and %s bits each' % (kind, KIND_NAMES.get(kind, ''), '+'.join(map(str, ELEMENT_FIELDS[kind]))))
        out.append('8:%d' % len(items))
        for item in items:
            out.append(' '.join(['16:%d' % item[0], '16:%d' % item[1]] + ['%d:%d' % (w, v) for w, v in zip(ELEMENT_FIELDS[kind], item[2:])]))
    write(mid, '\n'.join(out) + '\n')

def room(cols, rows, shelf_row, shelf_end):
    cells = [[3] * cols for _ in range(rows)]
    for c in range(cols):
        cells[0][c] = 1
        cells[rows - 1][c] = 2
    for r in range(rows):
        cells[r][0] = cells[r][cols - 1] = 1
    for c in range(1, shelf_end + 1):
        cells[shelf_row][c] = 2
    return cells

for n in range(25):
    shelf_row, shelf_end = 7 + n % 3, 8 + n % 4
    floor = 11 * 16
    shelf = shelf_row * 16
    objects = {1: [(64, shelf, n % 4), (224, floor, (n + 1) % 4)],
               3: [(16 * (shelf_end + 3), floor, 0)], 4: [(16 * 17, floor, 0)],
               5: [(32, shelf, 0, 1), (288, floor, 1, 0)],
               6: [(16 * (shelf_end + 5), floor, 0)], 8: [(16 * 13, floor, 0)],
               10: [(128, 48, 0, 1), (160, 48, 1, 0)], 11: [(48 + 16 * (n % 3), shelf, 0)],
               17: [(16 * 15, floor, 0)]}
    level_map(1070 + n, 20, 12, room(20, 12, shelf_row, shelf_end), objects, 'playable level %d' % (n + 1))

for shop in (8, 13, 22, 27):
    floor = 11 * 16
    objects = {5: [(32, floor, 0, 1)], 17: []}
    objects[15] = [(16 * (2 + i), floor, 0, p) for i, p in enumerate(range(2, 17))]
    objects[15] += [(16 * (17 + i), floor, 23, p) for i, p in enumerate(range(102, 106))]
    objects[15] += [(16 * 21, floor, 26, 26)] + [(16 * (22 + i), floor, 17 + i, 17 + i) for i in range(6)]
    level_map(1100 + shop, 30, 12, room(30, 12, 1, 0), objects, 'shop at level %d' % shop)
