#!/usr/bin/env python3
"""Writes the R class of each Android library (AAR) from the R.txt in it.

Usage: library_r.py <dir of unpacked AARs> <generated sources dir>
R.txt holds 0x0 placeholders, so every (type, name) gets its own id here, in type bytes from 0x40 up,
which aapt never gives the app's own resources; styleable arrays get those ids (framework attributes,
named android_*, get android.R.attr). androidx.recyclerview keeps the R class in src/main/java.
"""
import os, re, sys

SKIP = {'androidx.recyclerview'}
aar_dir, out_dir = sys.argv[1], sys.argv[2]
libraries = []
for name in sorted(os.listdir(aar_dir)):
    folder = os.path.join(aar_dir, name)
    r_txt, manifest = os.path.join(folder, 'R.txt'), os.path.join(folder, 'AndroidManifest.xml')
    if not (os.path.isdir(folder) and os.path.isfile(r_txt) and os.path.isfile(manifest)):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
    lines = [l.split() for l in open(r_txt, encoding='utf-8').read().splitlines() if l.strip()]
    if package not in SKIP and lines:
        libraries.append((package, lines))

# one id for each (type, name) over all libraries; attrs in name order
names = {}
for _, lines in libraries:
    for parts in lines:
        if parts[0] == 'int' and parts[1] != 'styleable':
            names.setdefault(parts[1], set()).add(parts[2])
ids = {}
for index, rtype in enumerate(sorted(names)):
    for entry, name in enumerate(sorted(names[rtype])):
        ids[(rtype, name)] = 0x7f000000 | ((0x40 + index) << 16) | entry

for package, lines in libraries:
    types, arrays, positions = {}, {}, {}
    for parts in lines:
        if parts[1] == 'styleable' and parts[0] == 'int[]':
            arrays[parts[2]] = len(parts[4:-1]) if parts[4] != '}' else 0
        elif parts[1] == 'styleable':
            positions[parts[2]] = int(parts[3], 0)
        else:
            types.setdefault(parts[1], []).append('        public static final int %s = 0x%08x;' % (parts[2], ids[(parts[1], parts[2])]))
    styleable = []
    for array, size in sorted(arrays.items()):
        elements = ['0'] * size
        for field, position in positions.items():
            if field.startswith(array + '_') and position < size and not any(
                    field.startswith(other + '_') and len(other) > len(array) for other in arrays):
                attr = field[len(array) + 1:]
                elements[position] = ('android.R.attr.' + attr[8:]) if attr.startswith('android_') \
                    else '0x%08x' % ids.get(('attr', attr), 0)
        styleable.append('        public static final int[] %s = { %s };' % (array, ', '.join(elements)))
    styleable += ['        public static final int %s = %d;' % item for item in sorted(positions.items())]
    if styleable:
        types['styleable'] = styleable
    body = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(types):
        body += ['    public static final class %s {' % rtype] + types[rtype] + ['    }']
    body.append('}')
    target = os.path.join(out_dir, *package.split('.'))
    os.makedirs(target, exist_ok=True)
    open(os.path.join(target, 'R.java'), 'w', encoding='utf-8').write('\n'.join(body) + '\n')
