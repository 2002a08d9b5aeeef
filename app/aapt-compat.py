"""Copies each unpacked AAR's res/ into a form that Debian's aapt (1) compiles against its framework-res.apk:
<id> tags become <item type="id">, <macro> values are put in place of their @macro/ references,
a percentage dimen is written as a fraction item, an attribute listed twice in one declare-styleable is listed once and android: attributes take no format,
layouts make the ids that they name (@+id), and resource folders for API levels above that framework's (29)
are left out. Writes the library's package name beside its res/."""
import os, re, shutil, sys

FRAMEWORK_API = 29
src, dst, framework_attrs = sys.argv[1], sys.argv[2], set(open(sys.argv[3]).read().split())
GENERIC = 'reference|string|integer|float|boolean|color|dimension|fraction'


def newer_attrs(text):
    """An android: attribute that the framework lacks stays in styleables as android_NAME (the same R field),
    and is dropped from styles and from XML elements."""
    known = lambda n: n in framework_attrs
    text = re.sub(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>',
                  lambda m: m.group(0) if known(m.group(1)) else f'<attr name="android_{m.group(1)}" format="{GENERIC}"/>', text)
    text = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)">[^<]*</item>',
                  lambda m: m.group(0) if known(m.group(1)) else '', text)
    return re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"',
                  lambda m: m.group(0) if known(m.group(1)) else '', text)


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def dedupe_styleables(text):
    def fix(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a and a.group(1) in seen and line.strip().endswith('/>'):
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', fix, text, flags=re.S)


for name in sorted(os.listdir(src)):
    lib = os.path.join(src, name)
    res = os.path.join(lib, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    manifest = open(os.path.join(lib, 'AndroidManifest.xml')).read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    out = os.path.join(dst, name)
    macros = {}
    for folder in os.listdir(res):
        if api_level(folder) > FRAMEWORK_API:
            continue
        shutil.copytree(os.path.join(res, folder), os.path.join(out, 'res', folder))
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(res, folder)):
                for k, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>',
                                       open(os.path.join(res, folder, f), encoding='utf-8').read()):
                    macros[k] = v
    for root, _, files in os.walk(os.path.join(out, 'res')):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
            new = newer_attrs(new)
            if os.path.basename(root).startswith('values'):
                new = dedupe_styleables(re.sub(r'<attr format="[^"]+" name="(android:[^"]+)"', r'<attr name="\1"', new))
                new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', new)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)
    with open(os.path.join(out, 'package'), 'w') as p:
        p.write(package)
