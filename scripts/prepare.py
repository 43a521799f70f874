#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: Maven puts no AAR on a class path, so this unpacks
each AAR (classes into target/classes, test-only ones into target/test-classes), links the app's
and the libraries' resources with Debian's aapt into R.java and target/resources.ap_, and writes
the test_config.properties that Robolectric reads."""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
T = 'target'


def aar_list(name):
    text = open(os.path.join(T, name)).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith('.aar')]


def unpack(aar, classes_dir):
    out = os.path.join(T, 'aars', os.path.basename(aar)[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith('META-INF/')])
    return out


def fix_values(res, ids):
    """aapt 1 reads neither <id/> tags, nor format= on android: attributes in declare-styleable."""
    for xml in glob.glob(os.path.join(res, 'values*', '*.xml')):
        text = open(xml, encoding='utf-8').read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:)', r'<attr \1', new)
        if new != text:
            open(xml, 'w', encoding='utf-8').write(new)
    for xml in glob.glob(os.path.join(res, '*', '*.xml')):
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', open(xml, encoding='utf-8').read()))


def main():
    os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
    os.makedirs(os.path.join(T, 'test-classes'), exist_ok=True)
    main_aars = aar_list('aars-main.txt')
    test_aars = [a for a in aar_list('aars-test.txt') if a not in main_aars]
    for aar in test_aars:
        unpack(aar, os.path.join(T, 'test-classes'))
    res_dirs, packages, ids = [], [], set()
    for aar in main_aars:
        out = unpack(aar, os.path.join(T, 'classes'))
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            fix_values(res, ids)
            res_dirs.append(res)
    # aapt 1 rejects a reference to an id that a later file declares: declare them all up front.
    id_res = os.path.join(T, 'aar-ids')
    os.makedirs(os.path.join(id_res, 'values'), exist_ok=True)
    with open(os.path.join(id_res, 'values', 'ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-S', 'src/main/res']
    for d in res_dirs + [id_res]:
        cmd += ['-S', d]
    cmd += ['-A', 'src/main/assets', '-I', FRAMEWORK, '--extra-packages', ':'.join(sorted(set(packages))),
            '-J', gen, '-F', os.path.join(T, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    config = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.abspath(os.path.join(T, 'resources.ap_')))
        f.write('android_merged_manifest=%s\n' % os.path.abspath('src/main/AndroidManifest.xml'))
        f.write('android_custom_package=com.it.ncert12thclasshindi\n')


if __name__ == '__main__':
    sys.exit(main())
