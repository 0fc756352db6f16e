#!/usr/bin/env python3
"""Stand-in data: writes the sample books served by the stand-in store (stubs/store/books/<id>/).

Each numeric folder is one unpacked book as the reader reads it (content.opf, page layouts, small
media). The store zips a folder on the fly; a folder with encryption.xml is ciphered by the store.
Run from this folder: python3 make_books.py   (see /work/tools/BOOKS.md for what each book shows)
"""
import os, struct, zipfile, zlib, io

HERE = os.path.dirname(os.path.abspath(__file__))


def png(w, h, rgb, stripe=None):
    """Solid PNG; stripe=(rgb2, every) paints every n-th row band in a second colour."""
    rows = b''
    for y in range(h):
        c = stripe[0] if stripe and (y // stripe[1]) % 2 else rgb
        rows += b'\x00' + bytes(c) * w
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def gif(w, h, colours):
    """Animated GIF, one solid frame per colour, looping (uncompressed LZW: clear code every 2 pixels)."""
    pal = b''.join(bytes(c) for c in colours) + b'\x00\x00\x00' * (4 - len(colours))
    out = b'GIF89a' + struct.pack('<HHBBB', w, h, 0xF1, 0, 0) + pal
    out += b'\x21\xff\x0bNETSCAPE2.0\x03\x01\x00\x00\x00'
    for i in range(len(colours)):
        out += b'\x21\xf9\x04\x04' + struct.pack('<H', 20) + b'\x00\x00'
        out += b'\x2c' + struct.pack('<HHHHB', 0, 0, w, h, 0) + b'\x02'
        codes = []
        for n in range(w * h):
            if n % 2 == 0:
                codes.append(4)
            codes.append(i)
        codes.append(5)
        bits, nbits, data = 0, 0, b''
        for c in codes:
            bits |= c << nbits
            nbits += 3
            while nbits >= 8:
                data += bytes([bits & 0xff]); bits >>= 8; nbits -= 8
        if nbits:
            data += bytes([bits & 0xff])
        for k in range(0, len(data), 255):
            out += bytes([len(data[k:k + 255])]) + data[k:k + 255]
        out += b'\x00'
    return out + b'\x3b'


def wav(ms):
    """8 kHz mono 8-bit PCM: a short tone."""
    n = 8 * ms
    pcm = bytes(128 + (40 if (k // 8) % 2 else -40) for k in range(n))
    return (b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8)
            + b'data' + struct.pack('<I', n) + pcm)


def mp4():
    """Smallest well-formed MP4: ftyp + moov with a movie header (one second, no tracks)."""
    def box(t, d):
        return struct.pack('>I', 8 + len(d)) + t + d
    mvhd = struct.pack('>B3xIIII', 0, 0, 0, 1000, 1000) + struct.pack('>IH10x', 0x00010000, 0x0100)
    mvhd += struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000) + b'\x00' * 24 + struct.pack('>I', 1)
    return box(b'ftyp', b'isom\x00\x00\x02\x00isomiso2mp41') + box(b'moov', box(b'mvhd', mvhd))


def h5zip():
    b = io.BytesIO()
    with zipfile.ZipFile(b, 'w') as z:
        z.writestr(zipfile.ZipInfo('h5/index.html', (2012, 1, 1, 0, 0, 0)),
                   '<html><body><h1>HTML5</h1><p>Zipped page.</p></body></html>')
    return b.getvalue()


def opf(title, items, spine, w=320, h=480):
    """items: (id, title, extra attrs, children) tuples."""
    def item(i, ind):
        pid, t, extra, kids = i
        attrs = 'id="%s" href="%s.xml" type="%s.xml" title="%s" thumbnail="t_%s.png" %s' % (pid, pid, pid, t, pid, extra)
        if 'media-type' not in extra:
            attrs += ' media-type="application/x-bridefen"'
        if not kids:
            return '%s<item %s/>\n' % (ind, attrs)
        return '%s<item %s>\n%s%s</item>\n' % (ind, attrs, ''.join(item(k, ind + '  ') for k in kids), ind)
    return ('<?xml version="1.0" encoding="UTF-8"?>\n<package xmlns:dc="http://purl.org/dc/elements/1.1/">\n'
            '  <metadata><dc:title>%s</dc:title><dc:creator>bridefen</dc:creator></metadata>\n'
            '  <dmm><version>1.0</version><layout width="%d" height="%d" orientation="vertical"/></dmm>\n'
            '  <manifest>\n%s  </manifest>\n  <spine>\n%s  </spine>\n</package>\n'
            % (title, w, h, ''.join(item(i, '    ') for i in items),
               ''.join('    <itemref idref="%s"/>\n' % s for s in spine)))


def page(body, bg, key=None):
    vc = '<vcad key="%s" name="%s"/>' % (key, bg) if key else ''
    return ('<?xml version="1.0" encoding="UTF-8"?>\n<page>\n  <bg_img src="%s" x="0" y="0" width="320" height="480">%s</bg_img>\n%s</page>\n'
            % (bg, vc, ''.join('  ' + l + '\n' for l in body)))


def text(x, y, w, h, kind, content, size=None, colour='0x000000', bg=''):
    s = ' font_size="%d"' % size if size is not None else ''
    return ('<text x="%d" y="%d" width="%d" height="%d" type="%s" content="%s" font_color="%s" bg_color="%s"%s/>'
            % (x, y, w, h, kind, content, colour, bg, s))


def img(x, y, w, h, src, extra='action_type="zoomfromcenter"'):
    return '<img x="%d" y="%d" width="%d" height="%d" src="%s" %s/>' % (x, y, w, h, src, extra)


def focus(x, y, w, h, kind, dest, area=None):
    a = ' destination_area_x="%d" destination_area_y="%d" destination_area_width="%d" destination_area_height="%d"' % area if area else ''
    return ('<focus x="%d" y="%d" width="%d" height="%d" sign_x="%d" sign_y="%d" type="%s" destination="%s"%s/>'
            % (x, y, w, h, x + w // 2, y + h // 2, kind, dest, a))


def video(x, y, w, h, name, autostart='0', count='1'):
    return ('<video x="%d" y="%d" width="%d" height="%d"><param name="FileName" value="%s"/><param name="PlayCount" value="%s"/>'
            '<param name="AutoStart" value="%s"/><param name="ClickToPlay" value="1"/><param name="EnableTracker" value="0"/></video>'
            % (x, y, w, h, name, count, autostart))


def write(book, files):
    d = os.path.join(HERE, book)
    os.makedirs(d, exist_ok=True)
    for name, data in files.items():
        with open(os.path.join(d, name), 'wb') as f:
            f.write(data.encode('utf-8') if isinstance(data, str) else data)


def thumbs(ids):
    return {'t_%s.png' % i: png(32, 48, (90 + 20 * n, 120, 200 - 20 * n)) for n, i in enumerate(ids)}


def book101():
    f = {'content.opf': opf('Reader sample', [
        ('p1', 'Cover', 'firstpage="true"', []),
        ('p2', 'Chapter one', 'firstpage="true"', [('p2a', 'Chapter one, part 2', '', []), ('p2b', 'Chapter one, part 3', '', [])]),
        ('p3', 'Chapter two', 'firstpage="true"', []),
        ('h1', 'Note', 'media-type="Application/x-BrideFen-Hidden"', [])], ['p1', 'p2', 'p3', 'h1'])}
    f['p1.xml'] = page([text(20, 20, 280, 40, 'char', 'Page one', size=0),
                        text(20, 70, 280, 50, 'src', 'p1.txt', colour='0x202060'),
                        img(20, 130, 80, 80, 'pic.png'),
                        video(120, 130, 160, 100, 'clip.mp4'),
                        '<audio src="once.wav" repeat="0"/>',
                        focus(20, 300, 120, 60, 'page', 'p3.xml'),
                        focus(180, 300, 120, 60, 'page', 'h1.xml')], 'p1.png', key='0a0b0c0d')
    f['p2.xml'] = page([text(20, 20, 280, 40, 'char', 'Page two'), '<audio src="loop.wav" repeat="-1"/>'], 'p2.png', key='0e0f')
    f['p2a.xml'] = page([text(20, 20, 280, 40, 'char', 'Page two, part 2')], 'p2a.png')
    f['p2b.xml'] = page([text(20, 20, 280, 40, 'char', 'Page two, part 3')], 'p2b.png')
    f['p3.xml'] = page([text(20, 20, 280, 40, 'char', 'Page three', size=18), focus(20, 300, 120, 60, 'page', 'p1.xml')], 'p3.png')
    f['h1.xml'] = page([text(20, 200, 280, 40, 'char', 'Hidden note')], 'h1.png')
    f['p1.txt'] = 'Text read from a file.\n'
    f['pic.png'] = png(40, 40, (220, 60, 60))
    for n, p in enumerate(['p1', 'p2', 'p2a', 'p2b', 'p3', 'h1']):
        f[p + '.png'] = png(320, 480, (250 - 10 * n, 245, 230 + 4 * n), ((200, 200, 220), 40))
    f.update(thumbs(['p1', 'p2', 'p2a', 'p2b', 'p3', 'h1']))
    f['clip.mp4'] = mp4()
    f['once.wav'] = wav(100)
    f['loop.wav'] = wav(100)
    write('101', f)


def book102():
    f = {'content.opf': opf('Priced sample', [('s1', 'Start', 'firstpage="true"', []), ('s2', 'End', '', [])], ['s1', 's2'])}
    f['s1.xml'] = page([text(20, 20, 280, 40, 'char', 'Priced book, page one')], 's1.png')
    f['s2.xml'] = page([text(20, 20, 280, 40, 'char', 'Priced book, page two')], 's2.png')
    f['s1.png'] = png(320, 480, (240, 230, 200))
    f['s2.png'] = png(320, 480, (230, 240, 200))
    f.update(thumbs(['s1', 's2']))
    write('102', f)


def book103():
    f = {'content.opf': opf('Encrypted sample', [('e1', 'Locked page', 'firstpage="true"', []), ('e2', 'Second locked page', '', [])], ['e1', 'e2'])}
    f['encryption.xml'] = ('<?xml version="1.0" encoding="UTF-8"?>\n<encryption>\n'
                           '  <!-- every file of this book but content.opf and encryption.xml is ciphered by the store -->\n'
                           '  <method algorithm="AES" key="ticket"/>\n</encryption>\n')
    f['e1.xml'] = page([text(20, 20, 280, 40, 'char', 'Secret page'),
                        text(20, 70, 280, 50, 'src', 'e1.txt'),
                        img(20, 130, 80, 80, 'lock.png'),
                        '<audio src="e1.wav" repeat="0"/>'], 'e1.png')
    f['e2.xml'] = page([text(20, 20, 280, 40, 'char', 'Secret page two')], 'e2.png')
    f['e1.txt'] = 'Deciphered text.\n'
    f['lock.png'] = png(40, 40, (60, 160, 60))
    f['e1.png'] = png(320, 480, (200, 220, 240))
    f['e2.png'] = png(320, 480, (220, 200, 240))
    f['e1.wav'] = wav(100)
    f.update(thumbs(['e1', 'e2']))
    write('103', f)


def book104():
    help_url = 'http://127.0.0.1:18080/store?action=help&amp;channel=bridefen'
    f = {'content.opf': opf('Popup sample', [('q1', 'Images and text', 'firstpage="true"', []),
                                             ('q2', 'Links, video, audio', 'firstpage="true"', []),
                                             ('q3', 'Element groups', 'firstpage="true"', []),
                                             ('q4', 'Panorama and gestures', 'firstpage="true"', [])], ['q1', 'q2', 'q3', 'q4'])}
    f['q1.xml'] = page([img(10, 10, 60, 60, 'pic.png'),
                        img(80, 10, 60, 60, 'anim.gif'),
                        focus(10, 100, 140, 40, 'img', 'big.png'),
                        focus(170, 100, 140, 40, 'img', 'anim.gif', (170, 150, 140, 100)),
                        focus(10, 260, 140, 40, 'text', 'note.txt'),
                        focus(170, 260, 140, 40, 'text', 'note.html', (20, 310, 280, 100)),
                        focus(10, 420, 140, 40, 'text', 'note.txt', (20, 310, 280, 100))], 'q1.png', key='1a2b')
    f['q2.xml'] = page([focus(10, 10, 140, 40, 'link', help_url),
                        focus(170, 10, 140, 40, 'link', help_url, (20, 60, 280, 120)),
                        focus(10, 190, 140, 40, 'video', 'clip.mp4'),
                        focus(170, 190, 140, 40, 'video', 'clip.mp4', (20, 240, 280, 120)),
                        focus(10, 380, 140, 40, 'audio', 'beep.wav'),
                        text(170, 370, 140, 50, 'html', 'note.html'),
                        text(170, 425, 140, 50, 'html5', 'h5.zip')], 'q2.png')
    slip = ['<elements_group switch_method="slip" slip_action="horizontal" x="10" y="10" width="300" height="200">']
    for n in range(3):
        slip += ['  <group order="%d" x="10" y="10" width="300" height="200">' % (n + 1),
                 '    ' + img(10, 10, 300, 150, 'g%d.png' % (n + 1)),
                 '    ' + text(10, 165, 300, 40, 'char', 'Swipe chapter %d' % (n + 1)),
                 '    <audio src="beep.wav" repeat="0"/>',
                 '  </group>']
    slip.append('</elements_group>')
    click = ['<elements_group switch_method="click" click_select_type="single" x="10" y="230" width="300" height="240">']
    for n in range(3):
        click += ['  <group order="%d" x="%d" y="430" width="90" height="40" src_img_selected="sel.png" src_img_deselected="desel.png">' % (n + 1, 10 + 100 * n),
                  '    ' + img(10, 230, 300, 150, 'g%d.png' % (n + 1)),
                  '    ' + text(10, 385, 300, 40, 'char', 'Click chapter %d' % (n + 1)),
                  '  </group>']
    click.append('</elements_group>')
    f['q3.xml'] = page(slip + click, 'q3.png')
    f['q4.xml'] = page([img(10, 10, 300, 150, 'pano.png', 'action_type="none" type="panorama" rotation_angle="90" view_point="in"'),
                        img(10, 170, 140, 140, 'anim.gif', 'action_type="none" type="handanimation"'),
                        img(160, 170, 300, 300, 'big.png', 'action_type="none" float_area_x="160" float_area_y="170" float_area_width="150" float_area_height="150"')],
                       'q4.png')
    f['note.txt'] = 'A note shown in a popup.\n'
    f['note.html'] = '<html><body><p>An <b>HTML</b> note.</p></body></html>'
    f['h5.zip'] = h5zip()
    f['pic.png'] = png(40, 40, (60, 60, 220))
    f['big.png'] = png(300, 300, (250, 200, 80), ((200, 120, 40), 30))
    f['pano.png'] = png(600, 150, (120, 180, 230), ((90, 150, 200), 15))
    f['anim.gif'] = gif(16, 16, [(255, 0, 0), (0, 0, 255)])
    f['sel.png'] = png(90, 40, (40, 160, 40))
    f['desel.png'] = png(90, 40, (160, 160, 160))
    for n in range(3):
        f['g%d.png' % (n + 1)] = png(60, 30, (80 * n, 200 - 50 * n, 120))
    for n, p in enumerate(['q1', 'q2', 'q3', 'q4']):
        f[p + '.png'] = png(320, 480, (245, 240 - 8 * n, 230))
    f.update(thumbs(['q1', 'q2', 'q3', 'q4']))
    f['clip.mp4'] = mp4()
    f['beep.wav'] = wav(100)
    write('104', f)


if __name__ == '__main__':
    book101(); book102(); book103(); book104()
